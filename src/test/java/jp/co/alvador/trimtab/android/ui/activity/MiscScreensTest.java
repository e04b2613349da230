/*
 * Drives the app's secondary screens through Robolectric: onboarding when usage access is missing,
 * the terms dialog, collection badges and their detail, tips, the share menu, settings and help.
 * Each test starts from the state built in freshInstall, where usage access is granted and the
 * trial is set. It reaches a screen either by clicking through HomeActivity and building the
 * activity from the started intent, or by building the activity directly. Awards made on one
 * screen live in the Data singleton and in preferences, so they are checked through collection()
 * and hasNew() as well as through views. Asynchronous loads are awaited with TestUtil.waitFor or
 * by idling the main looper.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static jp.co.alvador.trimtab.TestUtil.collection;
import static jp.co.alvador.trimtab.TestUtil.nextStarted;
import static jp.co.alvador.trimtab.TestUtil.setUsageAccess;
import static jp.co.alvador.trimtab.TestUtil.shownDialog;
import static jp.co.alvador.trimtab.TestUtil.startHome;
import static jp.co.alvador.trimtab.TestUtil.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.OjiCollection;
import jp.co.alvador.trimtab.y.android.model.User;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.tips.TipCategory;
import jp.co.alvador.trimtab.y.android.ui.dialog.CollectionDetailDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.SnsShareDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.TipsDetailDialog;
import jp.co.alvador.trimtab.y.android.ui.dialog.UnavailableDetailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pe.rendarex.stats.AppApeStats;

/** Onboarding, collections, tips, share, settings and help, each entered as the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MiscScreensTest {

    /**
     * Robolectric's application, used as the context for every model, preference and string lookup
     * in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. It resets app state, sets the trial and grants usage access, so
     * HomeActivity stays open instead of forwarding to onboarding; the first test sets
     * MODE_IGNORED to get the onboarding path.
     */
    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
        TrialManager.getInstance().setTrial(app);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Opens the share dialog from the home menu and returns the dialog shown under
     * SnsShareDialog.TAG. Tests call this several times in a row, which is why the looper is idled
     * before each tap.
     */
    private static Dialog openShare(HomeActivity home) {
        // Lets the debounced menu button take the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_menu_tell_friends).performClick();
        return shownDialog(home, SnsShareDialog.TAG);
    }

    /**
     * Whether any collection is still marked new, read by blocking on the first value the
     * observable emits.
     */
    private boolean hasNew() {
        return Data.getInstance().checkHasNewCollection(app).toBlocking().first();
    }

    @Test
    public void homeWithoutUsageAccessOnboardsAndReturnsHomeOnceGranted() {
        // Without usage access, starting home must forward to DemographicActivity and finish
        // itself.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        HomeActivity home = startHome().get();
        nextStarted(home, DemographicActivity.class);
        assertTrue(home.isFinishing());
        // The service connecting afterwards starts no second one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Onboarding is built directly rather than from the captured intent. Its start button must
        // stay disabled until both a sex and a birth year have been chosen.
        ActivityController<DemographicActivity> controller =
                Robolectric.buildActivity(DemographicActivity.class).setup();
        DemographicActivity onboarding = controller.get();
        View start = onboarding.findViewById(R.id.btn_start_demographic);
        assertFalse(start.isEnabled());
        onboarding.findViewById(R.id.text_button_female).performClick();
        assertFalse(start.isEnabled());
        NumberPicker picker = (NumberPicker) onboarding.findViewById(R.id.birth_year_picker);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        // The picker's value-change listener is called directly, as a scroll would call it. After
        // this the start button enables, and the saved birth year must equal `year`, thirty years
        // before the current one.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), 70);
        assertTrue(start.isEnabled());

        // Starting saves the chosen gender and birth year to User and sends the user to the system
        // usage-access settings.
        start.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(onboarding).getNextStartedActivity().getAction());
        User user = User.load(app);
        assertEquals(AppApeStats.UserSex.FEMALE, user.gender);
        assertEquals(year, user.birthYear);

        // Still without access, coming back stays here.
        controller.pause().resume();
        assertFalse(onboarding.isFinishing());
        // Once access is granted, the next resume opens home and finishes onboarding.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        nextStarted(onboarding, HomeActivity.class);
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void readMoreOpensTheTermsReadOnly() {
        // The read-more link shows UnavailableDetailDialog, whose terms link starts TermsActivity.
        // Built from that intent, the terms screen hides its accept button, so terms opened from
        // here can be read but not accepted.
        DemographicActivity onboarding = Robolectric.buildActivity(DemographicActivity.class).setup().get();
        onboarding.findViewById(R.id.text_read_more).performClick();
        Dialog dialog = shownDialog(onboarding, UnavailableDetailDialog.TAG);
        dialog.findViewById(R.id.text_open_terms).performClick();
        Intent terms = nextStarted(onboarding, TermsActivity.class);
        TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        assertFalse(termsActivity.findViewById(R.id.button_terms_accept).isShown());
    }

    @Test
    public void awardShowsHomeBadgeAndVisitingCollectionsClearsIt() {
        // At fresh install collection 1 already has a count of 1, there are 15 collections, and
        // none is marked new.
        OjiCollection first = collection(1);
        assertEquals(1, first.count);
        assertEquals(15, Data.getInstance().ojiCollections(app).toBlocking().first().size());
        assertFalse(hasNew());

        // Raising collection 14's count marks it new, which is what the home badge reacts to.
        Data.getInstance().updateOjiCollectionCount(app, 14L, 1);
        assertEquals(1, collection(14).count);
        assertTrue(collection(14).newFlag);

        ActivityController<HomeActivity> homeController = startHome();
        HomeActivity home = homeController.get();
        View badge = home.findViewById(R.id.badge_new_collections);
        TestUtil.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.btn_home_collections).performClick();
        Intent intent = nextStarted(home, CollectionsActivity.class);
        // Home is paused while collections is in front, so the later resume has to re-check the
        // badge.
        homeController.pause();
        ActivityController<CollectionsActivity> collections =
                Robolectric.buildActivity(CollectionsActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) collections.get().findViewById(R.id.list_collections);
        // 16 items: the 15 collections plus the header row that the next test's positions follow.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 16);
        // The collections screen is fully torn down before hasNew is read, and by then no
        // collection may still be marked new.
        collections.pause().stop().destroy();
        assertFalse(hasNew());

        // On resume home re-reads the flag, and the badge must end up INVISIBLE rather than GONE.
        homeController.resume();
        TestUtil.waitFor(() -> badge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void collectionDetailHidesNameUntilCollectedAndShowsProgress() {
        // Every counter is set, and uninstalls already pass their goal of five. Each detail still
        // hides the name, because only the collection's own count, raised below, reveals it.
        ActionCountPreferences counts = ActionCountPreferences.create(app);
        counts.setTaskKillCount(3);
        counts.setUninstallCount(7);
        counts.setDaysCount(2);
        CollectionsActivity activity = Robolectric.buildActivity(CollectionsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_collections);
        // Waits until row 10 has a view holder, since the loop below clicks positions up to 10.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 16
                && list.findViewHolderForAdapterPosition(10) != null);

        // Positions follow the header: position 2 is collection 2 (task kills), 6 uninstalls, 10 days.
        String[][] expected = {
            {"2", "タスクキルを5回する", "いま 3回（目標 5回）"},
            {"6", "アプリを5個アンインストールする", "いま 7回（目標 5回）"},
            {"10", "3日続けてアプリを起動する", "いま 2日連続（目標 3日）"},
        };
        // Each row opens the detail dialog, which is checked for the hidden-name placeholder, the
        // goal and the current progress, and then closed. Idling lets the close finish before the
        // next dialog is looked up under the same tag.
        for (String[] row : expected) {
            list.findViewHolderForAdapterPosition(Integer.parseInt(row[0])).itemView.performClick();
            Dialog dialog = shownDialog(activity, CollectionDetailDialog.TAG);
            assertEquals("？？？", text(dialog, R.id.text_badge_name_detail));
            assertEquals(row[1], text(dialog, R.id.text_condition_badge_detail));
            assertEquals(row[2], text(dialog, R.id.text_current_badge_detail));
            dialog.findViewById(R.id.btn_close_badge_detail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Awarding collection 2 by raising its count to 1 reveals its name, both in the row and in
        // the detail.
        Data.getInstance().updateOjiCollectionCount(app, 2L, 1);
        TestUtil.waitFor(() -> ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.text_badge_name)).getText().toString().equals("おかたづけおじさん"));
        // The earned badge's picture is loaded from the assets and drawn.
        TestUtil.waitFor(() -> ((ImageView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.image_badge)).getDrawable() != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog dialog = shownDialog(activity, CollectionDetailDialog.TAG);
        assertEquals("おかたづけおじさん", text(dialog, R.id.text_badge_name_detail));
        // Opening the detail clears that collection's new mark.
        TestUtil.waitFor(() -> !hasNew());
    }

    @Test
    public void tipsListsTenTitlesAndOpensTheTappedTip() {
        // Tips come from TipCategory values 1 to 10 in order, so adapter position i shows category
        // i + 1.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class,
                TipsActivity.createIntent(app)).setup().get();
        RecyclerView list = (RecyclerView) tips.findViewById(R.id.list_tips);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Rows are created and bound straight through the adapter, so every title is checked
        // whether or not the list has laid that row out.
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(TipCategory.fromValue(i + 1).getTitle(app),
                    ((TextView) row.itemView.findViewById(R.id.text_tips_title)).getText().toString());
        }

        // Position 2 is category 3, so the detail must show that category's title and
        // tips_description_3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog dialog = shownDialog(tips, TipsDetailDialog.TAG);
        assertEquals("Bluetooth", text(dialog, R.id.text_tips_title_detail));
        assertEquals(app.getString(R.string.tips_description_3), text(dialog, R.id.text_tips_description_detail));
    }

    @Test
    public void tipCategoryOutsideOneToTenThrows() {
        // 0 and 11 lie just outside the valid range of 1 to 10. Each must throw
        // IllegalArgumentException; reaching fail means no exception was thrown.
        for (int value : new int[] {0, 11}) {
            try {
                TipCategory.fromValue(value);
                fail("no tip " + value);
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
    }

    @Test
    public void twitterShareAwardsOnceAndMissingLineAwardsNothing() {
        HomeActivity home = startHome().get();
        // With no LINE app, the share shows the not-found toast, starts nothing and leaves
        // collection 14 at count 0.
        openShare(home).findViewById(R.id.btn_share_line).performClick();
        assertEquals(app.getString(R.string.message_error_line_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, collection(14).count);

        openShare(home).findViewById(R.id.btn_share_twitter).performClick();
        // No Twitter app: the web site opens.
        assertEquals("https://twitter.com", shadowOf(app).getNextStartedActivity().getDataString());
        // A completed share awards collection 14: count 1, marked new.
        assertEquals(1, collection(14).count);
        assertTrue(collection(14).newFlag);

        // All new marks are cleared first, so the second Twitter share must open the site again
        // without marking collection 14 new again.
        Data.getInstance().checkAllCollections(app);
        openShare(home).findViewById(R.id.btn_share_twitter).performClick();
        assertEquals("https://twitter.com", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(collection(14).newFlag);
    }

    @Test
    public void settingsShowsTheVersionNameAndHelpItsText() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(app)).setup().get();
        // The settings screen must show the version name 1.0.0.
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());

        // Help is checked by searching the whole window for the help_text string and requiring the
        // first match to be visible.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.help_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
    }
}
