/*
 * Walks the app's launch paths with Robolectric: a first launch through Splash, Terms and HowToUse
 * to Home, HowToUse opened from the menu, and later launches that fetch popularities from ApiStub
 * with and without a catalog. Each step takes the intent the previous activity started, builds the
 * next activity from it and checks that the earlier one is finishing. freshInstall runs before
 * each test, and the API failure test swaps the stubs.data system property and restores it
 * afterwards.
 */
package jp.co.alvador.trimtab.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.TrialManager;
import jp.co.alvador.trimtab.app.android.service.CpuRecordService;
import jp.co.alvador.trimtab.app.android.service.UsageStatsRecordService;
import jp.co.alvador.trimtab.y.android.model.Data;
import jp.co.alvador.trimtab.y.android.model.Popularity;
import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.ui.view.ViewPagerIndicator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * The one installed package of the later-launch tests, whose popularity the catalog supplies.
     */
    private static final String PUZZLE = "com.example.store.puzzle";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new empty directory for each test; as the data root it leaves the API with no catalog to
     * answer from.
     */
    @Rule
    public final TemporaryFolder emptyData = new TemporaryFolder();

    @Before
    public void freshInstall() {
        TestUtil.freshInstall();
    }

    /**
     * Besides checking the started class, requires the starting activity to be finishing, as every
     * launch step hands off and closes.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = TestUtil.nextStarted(activity, expected);
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void firstLaunchAcceptsTermsAndGoesThroughHowToUseToHome() {
        // setup runs create through resume; with no terms accepted, Splash starts Terms.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent terms = nextStarted(splash, TermsActivity.class);
        // The launch streak starts on the first launch.
        assertEquals(1, ActionCountPreferences.create(app).getDaysCount());

        TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        View agree = termsActivity.findViewById(R.id.check_terms_agree);
        View accept = termsActivity.findViewById(R.id.button_terms_accept);
        assertTrue(accept.isShown());
        // Accept is shown but disabled until agree is checked; each click on agree flips it, so
        // three clicks leave it checked and accept enabled.
        assertFalse(accept.isEnabled());
        agree.performClick();
        assertTrue(accept.isEnabled());
        agree.performClick();
        assertFalse(accept.isEnabled());
        agree.performClick();
        // Agreeing alone doesn't start the trial; only accept does.
        assertFalse(TrialManager.getInstance().isTrialActive(app));

        accept.performClick();
        // Idling delivers the acceptance to StartupReceiver before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TrialManager.getInstance().isTrialLevelOne(app));
        // StartupReceiver got the acceptance and scheduled the recording services.
        Set<String> scheduled = new HashSet<>();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Collects the component class of each scheduled alarm's PendingIntent, so the checks
        // below hold whatever the alarms' order or count.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(scheduled.contains(CpuRecordService.class.getName()));
        assertTrue(scheduled.contains(UsageStatsRecordService.class.getName()));
        Intent howToUse = nextStarted(termsActivity, HowToUseActivity.class);

        HowToUseActivity howToUseActivity =
                Robolectric.buildActivity(HowToUseActivity.class, howToUse).setup().get();
        ViewPager pager = (ViewPager) howToUseActivity.findViewById(R.id.view_pager_how_to_use);
        ViewPagerIndicator indicator =
                (ViewPagerIndicator) howToUseActivity.findViewById(R.id.indicator_how_to_use);
        // Three how-to pages; the indicator follows the pager, with radio 0 checked at first and
        // radio 2 after moving to page 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((RadioButton) indicator.getChildAt(0)).isChecked());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) indicator.getChildAt(2)).isChecked());
        // On the launch path the end button starts Home and finishes HowToUse.
        howToUseActivity.findViewById(R.id.button_how_to_use_end).performClick();
        nextStarted(howToUseActivity, HomeActivity.class);
    }

    @Test
    public void fromTheMenuHowToUseJustCloses() {
        // createIntent with true is the menu path, where the end button only closes.
        HowToUseActivity howToUse = Robolectric.buildActivity(HowToUseActivity.class,
                HowToUseActivity.createIntent(app, true)).setup().get();
        howToUse.findViewById(R.id.button_how_to_use_end).performClick();
        assertTrue(howToUse.isFinishing());
        // No intent is queued, so nothing was started.
        assertNull(shadowOf(howToUse).getNextStartedActivity());
    }

    /** Terms accepted earlier, one launchable app of the stand-in's catalog, MainService bindable. */
    private SplashActivity laterLaunch() throws Exception {
        TrialManager.getInstance().setTrial(app);
        ApiStub.start();
        // Code size 0, since sizes play no part in these tests.
        TestUtil.install(PUZZLE, PUZZLE, 0, 0L);
        TestUtil.bindMainService();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void laterLaunchSavesThePopularitiesAndGoesHome() throws Exception {
        // With the catalog available, the one installed package gets one saved popularity and no
        // toast is shown.
        nextStarted(laterLaunch(), HomeActivity.class);
        List<Popularity> saved = Data.getInstance().retrievePopularity(app);
        assertEquals(1, saved.size());
        assertEquals(PUZZLE, saved.get(0).packageName);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLaunchGoesHomeAfterTheNetworkErrorWhenTheApiFails() throws Exception {
        // With no catalog to answer from, the API stand-in fails the request.
        String data = System.getProperty("stubs.data");
        System.setProperty("stubs.data", emptyData.getRoot().getPath());
        try {
            nextStarted(laterLaunch(), HomeActivity.class);
        } finally {
            if (data == null) {
                System.clearProperty("stubs.data");
            } else {
                System.setProperty("stubs.data", data);
            }
        }
        // A failed fetch still goes Home, but shows the network error toast and saves no
        // popularity.
        assertEquals(app.getString(R.string.error_message_network), ShadowToast.getTextOfLatestToast());
        assertTrue(Data.getInstance().retrievePopularity(app).isEmpty());
    }
}
