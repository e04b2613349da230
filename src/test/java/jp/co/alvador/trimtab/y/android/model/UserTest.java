/*
 * Checks User's age bucket and validity: ageString turns this year minus birthYear into its decade
 * as a string, with 50 and over as over50. A User loaded with nothing stored has UNKNOWN gender
 * and birth year -1, and isValid is true with FEMALE and 1990 but false once either is UNKNOWN or
 * -1.
 */
package jp.co.alvador.trimtab.y.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.rendarex.stats.AppApeStats;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void ageIsTheDecadeOfThisYearMinusBirthYearAndOver50From50() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        User user = new User();
        // Pairs of {age, expected}: 9 gives 0, 34 gives 30, 49 gives 40.
        int[][] ages = {{9, 0}, {10, 10}, {34, 30}, {49, 40}};
        for (int[] age : ages) {
            user.birthYear = year - age[0];
            assertEquals(String.valueOf(age[1]), user.ageString());
        }
        user.birthYear = year - 50;
        assertEquals("over50", user.ageString());
    }

    @Test
    public void validOnlyWithGenderAndBirthYearNothingStoredLoadsInvalid() {
        User user = User.load(RuntimeEnvironment.getApplication());
        assertEquals(AppApeStats.UserSex.UNKNOWN, user.gender);
        assertEquals(-1, user.birthYear);
        assertFalse(user.isValid());

        user.gender = AppApeStats.UserSex.FEMALE;
        assertFalse(user.isValid());
        user.birthYear = 1990;
        assertTrue(user.isValid());
        user.gender = AppApeStats.UserSex.UNKNOWN;
        assertFalse(user.isValid());
    }
}
