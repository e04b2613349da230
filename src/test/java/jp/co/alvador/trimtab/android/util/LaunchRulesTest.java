/*
 * Checks two pieces of persisted launch state: the daily launch streak that RewardCounter keeps in
 * ActionCountPreferences and TimePreferences, and the trial level held by TrialManager. The streak
 * test simulates later launches by moving the stored last-launch date back by whole days instead
 * of changing the clock.
 */
package jp.co.alvador.trimtab.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same time of day, a given number of calendar days earlier, in milliseconds.
     */
    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dailyRewardFollowsTheLaunchStreak() {
        TimePreferences time = TimePreferences.create(context);
        ActionCountPreferences counts = ActionCountPreferences.create(context);

        // First day starts the streak without a reward; a second launch that day changes nothing.
        assertEquals(-1L, RewardCounter.claimDailyReward(context));
        assertEquals(1, counts.getDaysCount());
        assertEquals(-1L, RewardCounter.claimDailyReward(context));
        assertEquals(1, counts.getDaysCount());

        // The next day continues it: the third day pays badge 10, once.
        counts.setDaysCount(2);
        time.setLastAppLaunchedDate(daysAgo(1));
        assertEquals(10L, RewardCounter.claimDailyReward(context));
        assertEquals(3, counts.getDaysCount());
        // One more consecutive day raises the count to 4, but -1 comes back.
        time.setLastAppLaunchedDate(daysAgo(1));
        assertEquals(-1L, RewardCounter.claimDailyReward(context));
        assertEquals(4, counts.getDaysCount());

        // A gap restarts it at 1.
        time.setLastAppLaunchedDate(daysAgo(3));
        assertEquals(-1L, RewardCounter.claimDailyReward(context));
        assertEquals(1, counts.getDaysCount());
    }

    @Test
    public void trialLevelOnlyRisesToOne() {
        // A fresh TrialManager state reports no active trial.
        TrialManager trial = TrialManager.getInstance();
        assertFalse(trial.isTrialActive(context));

        // Level 0 turns the trial on without reaching level one, and 2 is rejected.
        trial.setTrialLevel(context, 0);
        assertTrue(trial.isTrialActive(context));
        assertFalse(trial.isTrialLevelOne(context));
        assertThrows(IllegalArgumentException.class, () -> trial.setTrialLevel(context, 2));

        // Calling setTrial twice gives the same result as once: level one. The level cannot go
        // back to 0, and the rejected call leaves it at one.
        trial.setTrial(context);
        trial.setTrial(context);
        assertTrue(trial.isTrialLevelOne(context));
        assertThrows(IllegalArgumentException.class, () -> trial.setTrialLevel(context, 0));
        assertTrue(trial.isTrialLevelOne(context));
    }
}
