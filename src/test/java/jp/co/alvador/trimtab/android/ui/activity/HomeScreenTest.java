/*
 * Drives HomeActivity under Robolectric on a tall screen, with the trial set, usage access granted
 * and ApiStub started, while ShadowNoah intercepts a_2. Each test installs packages, starts Home
 * through TestUtil and pumps the main looper until status, recommendation or offer work arrives,
 * then checks views, saved data and the recorded SDK calls. ShadowNoah.CALLS is static, so the
 * @Before method clears it along with the singletons that TestUtil.freshInstall resets.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.Popularity;
import jp.co.alvador.trimtab.y.android.model.PrefOfferId;
import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.NoahPreferences;
import jp.co.alvador.trimtab.y.android.preference.OfferIdPreferences;
import jp.co.alvador.trimtab.y.android.ui.dialog.DemographyDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StatusInfoDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.StoreAppDetailDialog;
import jp.noahapps.sdk.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pe.rendarex.stats.AppApeStats;
import stubs.api.ApiStub;

/** Home: status, recommendations through the demography dialog, and the offer SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = HomeScreenTest.ShadowNoah.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the app's calls into the offer SDK and lets them through. */
    @Implements(a_2.class)
    public static class ShadowNoah {
        /**
         * Static because the shadowed methods are static; tests read it in call order, such as
         * [connect, <app offer id>, old-offer].
         */
        static final List<String> CALLS = new ArrayList<>();

        @Implementation
        protected static void connect(Activity target, String appId, String secretKey, int flags) {
            CALLS.add("connect");
            Shadow.directlyOn(a_2.class, "connect", ClassParameter.from(Activity.class, target),
                    ClassParameter.from(String.class, appId), ClassParameter.from(String.class, secretKey),
                    ClassParameter.from(int.class, flags));
        }

        @Implementation
        protected static void commit(String offerId) {
            // The offer id itself is recorded, so CALLS interleaves "connect" markers with the ids
            // committed.
            CALLS.add(offerId);
            Shadow.directlyOn(a_2.class, "commit", ClassParameter.from(String.class, offerId));
        }
    }

    @Before
    public void freshInstall() throws Exception {
        TestUtil.freshInstall();
        // Setting the trial up front means the terms were already accepted, so Home starts without
        // the terms flow.
        TrialManager.getInstance().setTrial(app);
        // With usage access allowed, UsageAccessChecker.isGranted is true for the app.
        TestUtil.setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ApiStub.start();
        // Cleared here because the list would otherwise carry calls over from earlier tests in the
        // same process.
        ShadowNoah.CALLS.clear();
    }

    private static HomeActivity startHome() {
        return TestUtil.startHome().get();
    }

    @Test
    public void emptyPopularitiesAreFetchedSavedAndScoredIntoTheStatus() {
        // Three store apps of 80, 20 and 5 MB start with no saved popularity, so Home has to
        // fetch, save and score them itself.
        TestUtil.install("com.example.store.puzzle", "com.example.store.puzzle", 0, 80L * 1024 * 1024);
        TestUtil.install("com.example.store.weather", "com.example.store.weather", 0, 20L * 1024 * 1024);
        TestUtil.install("com.example.store.runner", "com.example.store.runner", 0, 5L * 1024 * 1024);
        assertTrue(Data.getInstance().retrievePopularity(app).isEmpty());

        HomeActivity home = startHome();
        List<String> levels = Arrays.asList(app.getString(R.string.status_good),
                app.getString(R.string.status_fine), app.getString(R.string.status_bad));
        // Any of the three levels shows that scoring finished; the exact level is checked below
        // against the score.
        TestUtil.waitFor(() -> levels.contains(home.statusText.getText().toString()));

        Map<String, Float> saved = Popularity.toMap(Data.getInstance().retrievePopularity(app));
        assertEquals(3, saved.size());
        // The puzzle's popularity of 4.6 comes from the API's catalog and was saved as fetched.
        assertEquals(4.6f, saved.get("com.example.store.puzzle"), 0.001f);
        // -1 means nothing emitted yet, since a real score is 0 or more.
        AtomicInteger score = new AtomicInteger(-1);
        Data.getInstance().score(app).subscribe(score::set);
        TestUtil.waitFor(() -> score.get() >= 0);
        // Mirrors Home's mapping from score to index into levels: 700 gives 0 (good), 800 gives 1
        // (fine) and 900 gives 2 (bad).
        int level = score.get() > 850 ? 2 : score.get() > 750 ? 1 : 0;
        assertEquals(levels.get(level), home.statusText.getText().toString());

        // Higher is worse: 750 and below is good, up to 850 fine, above bad, 0 not measured yet.
        int[][] bounds = {{750, R.string.status_good}, {751, R.string.status_fine},
            {850, R.string.status_fine}, {851, R.string.status_bad}, {0, R.string.status_measuring}};
        // Each pair is a score and the text it must show; 750/751 and 850/851 pin both comparisons
        // as strict greater-than, and 0 picks the measuring text.
        for (int[] bound : bounds) {
            // Called directly, so these bounds don't depend on what the installed apps score.
            home.showPopularityStatus(bound[0]);
            assertEquals(app.getString(bound[1]), home.statusText.getText().toString());
        }
    }

    @Test
    public void questionMarkAsksGenderAndBirthYearThenShowsRecommendedApps() {
        // Three catalog apps are left to recommend, so the fourth slot stays blank.
        for (String name : new String[] {"puzzle", "camera", "recipe", "train", "memo", "music", "flashlight"}) {
            // Every app gets 1 KB, so size plays no part; being installed is what removes an app
            // from the recommendations.
            TestUtil.install("com.example.store." + name, "com.example.store." + name, 0, 1024L);
        }
        HomeActivity home = startHome();
        // Idling lets Home's first layout and visibility changes settle before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.recommendAppView.getVisibility());
        assertEquals(View.INVISIBLE, home.messageText.getVisibility());

        home.findViewById(R.id.text_recommend_message).performClick();
        Dialog dialog = TestUtil.shownDialog(home, DemographyDialog.TAG);
        View confirm = dialog.findViewById(R.id.btn_confirm_demography);
        // Confirm needs both gender and birth year: it is off at first and still off after male
        // alone.
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.text_button_male).performClick();
        assertFalse(confirm.isEnabled());
        // Idling lets the dialog finish setting up the picker before the test drives it.
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.birth_year_picker);
        // Calling the listener directly stands in for the user scrolling the picker to 66; after
        // the gender, this is the step that enables confirm.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), 66);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        // User.load reads back what confirming saved, so this proves the choice was stored and not
        // only shown.
        User user = User.load(app);
        assertEquals(AppApeStats.UserSex.MALE, user.gender);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 34, user.birthYear);
        // Confirming added one to collection 15's count, which starts from zero after a fresh
        // install.
        assertEquals(1, TestUtil.collection(15).count);

        // Recommendations arrived once the message is no longer the tap target.
        View message = home.findViewById(R.id.text_recommend_message);
        // Waits on the message becoming disabled, as the existing comment says, before any slot is
        // tapped.
        TestUtil.waitFor(() -> !message.isEnabled());
        // Slot 1 holds the first recommendation in order of popularity.
        home.findViewById(R.id.btn_app_recommended_01).performClick();
        Dialog detail = TestUtil.shownDialog(home, StoreAppDetailDialog.TAG);
        // The installed puzzle is left out: the most popular app the user lacks comes first.
        assertEquals("まいにちニュース", TestUtil.text(detail, R.id.text_app_name));
        assertEquals("ニュース＆雑誌", TestUtil.text(detail, R.id.text_category));
        detail.findViewById(R.id.text_button_to_store).performClick();
        // The store button starts a market URI for the app's package, and the dialog is then
        // dismissed.
        assertEquals("market://details?id=com.example.store.news",
                shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(StoreAppDetailDialog.TAG));
        // Slot 4 is empty with only three apps to recommend, so tapping it opens no detail dialog.
        home.findViewById(R.id.btn_app_recommended_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(StoreAppDetailDialog.TAG));
    }

    /** A finger's tap on the view, dispatched from the window as the screen gets it. */
    private static void tap(HomeActivity home, int id) {
        // The tap lands at the view's centre in window coordinates: a 100 by 40 view at (20, 300)
        // is tapped at (70, 320).
        View view = home.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching from the decor view lets parents such as ToolbarWithMenu intercept the
            // touch as they would on a device; both events use time 0.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // One second of idle lets the drawer animation and posted click handlers finish before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void statusInfoMenuAndTabsOpenTheirScreensAndBackClosesTheMenuFirst() {
        HomeActivity home = startHome();
        // Tapping the status container opens StatusInfoDialog, and its OK button dismisses it.
        tap(home, R.id.container_status_view);
        TestUtil.shownDialog(home, StatusInfoDialog.TAG).findViewById(R.id.text_btn_ok_status_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(StatusInfoDialog.TAG));

        tap(home, R.id.btn_arrow);
        // The menu opens from a touch on btn_arrow and is checked through SlidingDrawerBase's
        // isMenuOpen.
        assertTrue(home.toolbarWithMenu.isMenuOpen());
        int[] buttons = {R.id.btn_menu_settings, R.id.btn_menu_terms, R.id.btn_menu_how_to_use,
            R.id.btn_menu_help, R.id.btn_menu_tips, R.id.btn_home_uninstall, R.id.btn_home_task_kill,
            R.id.btn_home_collections};
        Class<?>[] screens = {SettingsActivity.class, TermsActivity.class, HowToUseActivity.class,
            HelpActivity.class, TipsActivity.class, UninstallActivity.class, TaskActivity.class,
            CollectionsActivity.class};
        // Each tap must start its own screen; getNextStartedActivity consumes the intent, so every
        // pass checks only its own start, and the menu is still open afterwards.
        for (int i = 0; i < buttons.length; i++) {
            tap(home, buttons[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The first back only closes the open menu; the idle lets the close animation finish
        // before isMenuOpen is read.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.toolbarWithMenu.isMenuOpen());
        assertFalse(home.isFinishing());
        // With the menu closed, back finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeStoresOfferIdsOnceConnectsAndCommitsDueOffers() {
        // The server time has whole seconds and comes later: an offer stamped 30 days before this
        // second is at least 30 days old by it.
        long now = System.currentTimeMillis() / 1000 * 1000;
        OfferIdPreferences offers = OfferIdPreferences.create(app);
        // Three offers are already stored, aged 0, 30 and 29 days.
        offers.setOffers(new ArrayList<>(Arrays.asList(
                new PrefOfferId("offer-2016-spring", now),
                new PrefOfferId("old-offer", now - TimeUnit.DAYS.toMillis(30)),
                new PrefOfferId("recent-offer", now - TimeUnit.DAYS.toMillis(29)))));

        startHome();
        // isCommitted turning true marks the end of the resume work.
        TestUtil.waitFor(() -> NoahPreferences.create(app).isCommitted());

        List<String> stored = new ArrayList<>();
        for (PrefOfferId offer : offers.getOffers()) {
            stored.add(offer.getOfferId());
        }
        // The stored offers keep their order and exactly one new id is appended, so the resume
        // stored it once.
        assertEquals(Arrays.asList("offer-2016-spring", "old-offer", "recent-offer", "offer-2016-summer"), stored);
        // One connect, then the app's offer and the stored offer of 30 days or more are committed.
        assertEquals(Arrays.asList("connect", app.getString(R.string.noah_offer_id), "old-offer"),
                ShadowNoah.CALLS);
        // The stats library's connections preferences hold the noah entry written through
        // UsageRecordQuery.record.
        String recorded = app.getSharedPreferences("pe.rendarex.stats.connections", 0)
                .getString("noah", "");
        // recorded is the assertion message, so a failure shows the stored JSON.
        assertTrue(recorded, recorded.contains("\"is_committed\":true"));
    }

    @Test
    public void connectFailuresAreRetriedUpToThreeConnects() {
        HomeActivity home = startHome();
        TestUtil.waitFor(() -> NoahPreferences.create(app).isCommitted());
        // Clearing after the commit leaves only the retried connects in CALLS.
        ShadowNoah.CALLS.clear();

        // After the commit the shared counter is back at 0: failures reconnect until it reaches 3,
        // and the next one gives up.
        for (int i = 0; i < 4; i++) {
            home.onConnect(901);
        }
        // Four failures give three connects: the fourth finds the counter at 3 and stops.
        assertEquals(Arrays.asList("connect", "connect", "connect"), ShadowNoah.CALLS);
    }
}
