/*
 * Keeps action counters in ActionCountPreferences and turns milestone counts into reward IDs. Each
 * claim method stores the incremented counter before choosing the ID, so every call counts even
 * when it returns -1, the no-reward value. claimDailyReward instead tracks consecutive launch
 * days. It compares the last launch date stored in TimePreferences with today and yesterday taken
 * through DateFormats.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import jp.co.alvador.trimtab.y.android.preference.ActionCountPreferences;
import jp.co.alvador.trimtab.y.android.preference.TimePreferences;

public class RewardCounter {
    public static int getTaskKillCount(Context context) {
        ActionCountPreferences preferences = ActionCountPreferences.create(context);

        return preferences.getTaskKillCount();
    }

    public static int getUninstallCount(Context context) {
        ActionCountPreferences preferences = ActionCountPreferences.create(context);

        return preferences.getUninstallCount();
    }

    public static int getDaysCount(Context context) {
        ActionCountPreferences preferences = ActionCountPreferences.create(context);

        return preferences.getDaysCount();
    }

    /**
     * A count reaching 5, 10, 50 or 100 returns 2, 3, 4 or 5; any other count returns -1.
     */
    public static long claimTaskKillReward(Context context) {
        // increment counter
        int next = getTaskKillCount(context) + 1;

        ActionCountPreferences preferences = ActionCountPreferences.create(context);
        preferences.setTaskKillCount(next);

        // determine ID
        long id;
        // The switch matches exact counts only, and the counter rises by one per call, so each
        // milestone pays out once.
        switch (next) {
            case 5:
                id = 2L;
                break;
            case 10:
                id = 3L;
                break;
            case 50:
                id = 4L;
                break;
            case 100:
                id = 5L;
                break;
            default:
                id = -1L;
                break;
        }

        return id;
    }

    /**
     * Same scheme as claimTaskKillReward with its own counter and milestones. The tenth call returns
     * 7.
     */
    public static long claimUninstallReward(Context context) {
        // increment counter
        int next = getUninstallCount(context) + 1;

        ActionCountPreferences preferences = ActionCountPreferences.create(context);
        preferences.setUninstallCount(next);

        // determine ID
        long id;
        // Counts 5, 10, 30 and 50 map to 6, 7, 8 and 9; anything else gives -1.
        switch (next) {
            case 5:
                id = 6L;
                break;
            case 10:
                id = 7L;
                break;
            case 30:
                id = 8L;
                break;
            case 50:
                id = 9L;
                break;
            default:
                id = -1L;
                break;
        }

        return id;
    }

    /**
     * Returns an ID only when a launch on a new day follows a launch on the previous day and the
     * streak reaches 3, 10, 30 or 50 (IDs 10 to 13). For example, a last launch yesterday with a
     * count of 2 makes the count 3 and returns 10.
     */
    public static long claimDailyReward(Context context) {
        // determine ID
        long id = -1L;

        Calendar calendar = Calendar.getInstance();
        Date now = DateFormats.startOfDay(calendar.getTime());

        TimePreferences timePreferences = TimePreferences.create(context);
        ActionCountPreferences countPreferences = ActionCountPreferences.create(context);

        // The first call ever records today and starts the streak at 1 without a reward.
        if (!timePreferences.hasLastAppLaunchedDate()) {
            timePreferences.setLastAppLaunchedDate(now.getTime());
            countPreferences.setDaysCount(1);
        } else {
            Date last = new Date(timePreferences.getLastAppLaunchedDate());

            // A second call on the same day changes nothing and returns -1.
            if (!DateFormats.isSameDay(last, now)) {
                timePreferences.setLastAppLaunchedDate(now.getTime());
                // Yesterday is found by calendar arithmetic on the day field of now, not by
                // subtracting a fixed number of milliseconds.
                calendar.setTime(now);
                calendar.add(Calendar.DATE, -1);
                Date yesterday = DateFormats.startOfDay(calendar.getTime());

                if (DateFormats.isSameDay(last, yesterday)) {
                    int next = getDaysCount(context) + 1;
                    countPreferences.setDaysCount(next);

                    switch (next) {
                        case 3:
                            id = 10L;
                            break;
                        case 10:
                            id = 11L;
                            break;
                        case 30:
                            id = 12L;
                            break;
                        case 50:
                            id = 13L;
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any other last date, such as a gap of two or more days, restarts the streak
                    // at 1 and gives no reward.
                    countPreferences.setDaysCount(1);
                }
            }
        }

        return id;
    }
}
