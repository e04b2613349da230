/*
 * Checks that MainService.loadGreeting begins with the greeting for the current hour band and ends
 * with one of the TipCategory home messages. Instead of controlling the clock, each case moves the
 * JVM default time zone so that local time lands in the wanted band.
 */
package jp.co.alvador.trimtab.app.android.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.alvador.trimtab.y.android.power.white.R;
import jp.co.alvador.trimtab.y.android.tips.TipCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GreetingTest {

    @Test
    public void greetingFollowsTheHourBandAndATipFollowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MainService service = Robolectric.setupService(MainService.class);
        // Every allowed ending, one home message per tip category.
        List<String> tips = new ArrayList<>();
        for (TipCategory tip : TipCategory.getAll()) {
            tips.add(tip.getHomeMessage(app));
        }
        // Mid-band hours, reached by moving the default time zone: 5-10, 11-17, 18-22, 23-4.
        int[][] bands = {{7, R.string.chat_greeting_good_morning}, {14, R.string.chat_greeting_hello},
            {20, R.string.chat_greeting_good_evening}, {2, R.string.chat_greeting_mid_night}};
        // The default zone is JVM-wide, so it is restored in finally for later tests, even if an
        // assertion fails.
        TimeZone original = TimeZone.getDefault();
        try {
            for (int[] band : bands) {
                // The current UTC hour; the offset below shifts it to the band's target hour.
                int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // Maps the hour difference into -11 to +12. For target 7 at UTC hour 20: (7 - 20)
                // % 24 = -13, adding 35 gives 22, 22 % 24 = 22, minus 11 gives +11, and 20 + 11 =
                // 31 wraps to 7.
                int offset = ((band[0] - utcHour) % 24 + 24 + 11) % 24 - 11;
                // Formats the offset as a sign and two digits, such as GMT+11:00 or GMT-01:00.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));

                String greeting = app.getString(band[1]);
                String text = service.loadGreeting().toBlocking().first();
                assertTrue(text, text.startsWith(greeting));
                // Whatever follows the greeting must be exactly one tip message. The whole text is
                // the failure message.
                assertTrue(text, tips.contains(text.substring(greeting.length())));
            }
        } finally {
            TimeZone.setDefault(original);
        }
    }
}
