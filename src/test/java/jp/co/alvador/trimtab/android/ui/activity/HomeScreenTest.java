package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.app.android.service.MainService;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OjiCollection;
import jp.co.alvador.trimtab.y.android.model.PrefOfferId;
import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.NoahPreferences;
import jp.co.alvador.trimtab.y.android.preference.OfferIdPreferences;
import jp.co.alvador.trimtab.y.android.ui.dialog.DemographyDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StatusInfoDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StoreAppDetailDialog;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import pe.rendarex.stats.AppApeStats;
import stubs.api.ApiStub;

/** Home: status, recommendations through the demography dialog, and the offer SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        TestUtil.freshInstall();
        TrialManager.getInstance().setTrial(app);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        ApiStub.start();
    }

    private HomeActivity startHome() {
        MainService service = Robolectric.setupService(MainService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MainService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Dialog shownDialog(HomeActivity home, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyPopularitiesAreFetchedSavedAndScoredIntoTheStatus() {
        TestUtil.install("com.example.store.puzzle", "com.example.store.puzzle", 0, 80L * 1024 * 1024);
        TestUtil.install("com.example.store.weather", "com.example.store.weather", 0, 20L * 1024 * 1024);
        TestUtil.install("com.example.store.runner", "com.example.store.runner", 0, 5L * 1024 * 1024);
        assertTrue(Data.getInstance().retrievePopularity(app).isEmpty());

        HomeActivity home = startHome();
        List<String> levels = Arrays.asList(app.getString(R.string.status_good),
                app.getString(R.string.status_fine), app.getString(R.string.status_bad));
        TestUtil.waitFor(() -> levels.contains(home.statusText.getText().toString()));

        assertEquals(3, Data.getInstance().retrievePopularity(app).size());
        AtomicInteger score = new AtomicInteger(-1);
        Data.getInstance().score(app).subscribe(score::set);
        TestUtil.waitFor(() -> score.get() >= 0);
        int level = score.get() > 850 ? 2 : score.get() > 750 ? 1 : 0;
        assertEquals(levels.get(level), home.statusText.getText().toString());

        // Higher is worse: 750 and below is good, up to 850 fine, above bad, 0 not measured yet.
        int[][] bounds = {{750, R.string.status_good}, {751, R.string.status_fine},
            {850, R.string.status_fine}, {851, R.string.status_bad}, {0, R.string.status_measuring}};
        for (int[] bound : bounds) {
            home.showPopularityStatus(bound[0]);
            assertEquals(app.getString(bound[1]), home.statusText.getText().toString());
        }
    }

    @Test
    public void questionMarkAsksGenderAndBirthYearThenShowsRecommendedApps() {
        TestUtil.install("com.example.store.puzzle", "com.example.store.puzzle", 0, 1024L);
        HomeActivity home = startHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.recommendAppView.getVisibility());
        assertEquals(View.INVISIBLE, home.messageText.getVisibility());

        home.findViewById(R.id.text_recommend_message).performClick();
        Dialog dialog = shownDialog(home, DemographyDialog.TAG);
        View confirm = dialog.findViewById(R.id.btn_confirm_demography);
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.text_button_male).performClick();
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.birth_year_picker);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), 66);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        User user = User.load(app);
        assertEquals(AppApeStats.UserSex.MALE, user.gender);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 34, user.birthYear);
        assertEquals("30", user.ageString());
        long count = 0;
        for (OjiCollection collection : Data.getInstance().ojiCollections(app).toBlocking().first()) {
            count += collection.id == 15 ? collection.count : 0;
        }
        assertEquals(1, count);

        // Recommendations arrived once the message is no longer the tap target.
        View message = home.findViewById(R.id.text_recommend_message);
        TestUtil.waitFor(() -> !message.isEnabled());
        home.findViewById(R.id.btn_app_recommended_01).performClick();
        Dialog detail = shownDialog(home, StoreAppDetailDialog.TAG);
        View root = detail.getWindow().getDecorView();
        // The installed puzzle is left out: the most popular app the user lacks comes first.
        assertEquals("まいにちニュース", text(root, R.id.text_app_name));
        assertEquals("ニュース＆雑誌", text(root, R.id.text_category));
        root.findViewById(R.id.text_button_to_store).performClick();
        assertEquals("market://details?id=com.example.store.news",
                shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(StoreAppDetailDialog.TAG));
    }

    /** A finger's tap on the view, dispatched from the window as the screen gets it. */
    private static void tap(HomeActivity home, int id) {
        View view = home.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void statusInfoMenuAndTabsOpenTheirScreensAndBackClosesTheMenuFirst() {
        HomeActivity home = startHome();
        tap(home, R.id.container_status_view);
        shownDialog(home, StatusInfoDialog.TAG).findViewById(R.id.text_btn_ok_status_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(StatusInfoDialog.TAG));

        tap(home, R.id.btn_arrow);
        assertTrue(home.toolbarWithMenu.isMenuOpen());
        int[] buttons = {R.id.btn_menu_settings, R.id.btn_menu_terms, R.id.btn_menu_how_to_use,
            R.id.btn_menu_help, R.id.btn_menu_tips, R.id.btn_home_uninstall, R.id.btn_home_task_kill,
            R.id.btn_home_collections};
        Class<?>[] screens = {SettingsActivity.class, TermsActivity.class, HowToUseActivity.class,
            HelpActivity.class, TipsActivity.class, UninstallActivity.class, TaskActivity.class,
            CollectionsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home, buttons[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.toolbarWithMenu.isMenuOpen());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeStoresOfferIdsOnceConnectsAndCommitsDueOffers() {
        long now = System.currentTimeMillis();
        OfferIdPreferences offers = OfferIdPreferences.create(app);
        offers.setOffers(new ArrayList<>(Arrays.asList(
                new PrefOfferId("offer-2016-spring", now),
                new PrefOfferId("old-offer", now - TimeUnit.DAYS.toMillis(31)),
                new PrefOfferId("recent-offer", now - TimeUnit.DAYS.toMillis(29)))));

        startHome();
        TestUtil.waitFor(() -> NoahPreferences.create(app).isCommitted());

        List<String> stored = new ArrayList<>();
        for (PrefOfferId offer : offers.getOffers()) {
            stored.add(offer.getOfferId());
        }
        assertEquals(Arrays.asList("offer-2016-spring", "old-offer", "recent-offer", "offer-2016-summer"), stored);
        // What the offer SDK got committed: the app's offer and the stored offer of 30 days or more.
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.noah_offer_id), "old-offer")),
                app.getSharedPreferences("jp.noahapps.sdk", Context.MODE_PRIVATE)
                        .getStringSet("committed_offer_ids", null));
        String recorded = app.getSharedPreferences("pe.rendarex.stats.connections", Context.MODE_PRIVATE)
                .getString("noah", "");
        assertTrue(recorded, recorded.contains("\"is_committed\":true"));
    }

    @Test
    public void connectFailuresAreRetriedUpToThreeConnects() {
        HomeActivity home = startHome();
        TestUtil.waitFor(() -> NoahPreferences.create(app).isCommitted());
        ShadowLog.clear();
        ShadowLog.setLoggable("TTY", Log.DEBUG);

        // After the commit the shared counter is back at 0: failures reconnect until it reaches 3,
        // and the next one gives up.
        for (int i = 0; i < 4; i++) {
            home.onConnect(901);
        }
        int connects = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTY")) {
            connects += "[Noah] connect".equals(item.msg) ? 1 : 0;
        }
        assertEquals(3, connects);
    }
}
