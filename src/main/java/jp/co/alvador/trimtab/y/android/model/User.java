/*
 * User profile of gender and birth year, loaded from the app's user preferences and turned into
 * text codes for the gender and the age band.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

import jp.co.alvador.trimtab.y.android.preference.UserPreferences;

import pe.rendarex.stats.AppApeStats;

public class User {

    /** 性別 */
    public AppApeStats.UserSex gender;
    /** 誕生年（西暦[yyyy]） */
    public int birthYear;

    public User() {
        this.gender = AppApeStats.UserSex.UNKNOWN;
    }

    public String genderString() {
        switch (this.gender) {
            case MALE:
                return "male";
            case FEMALE:
                return "female";
            default:
                return "unknown";
        }
    }

    /**
     * 年代（"20"等）を返します。
     * <p> "50代"以上の人は "over50" にします。
     *
     * @return 年代
     */
    public String ageString() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int year = cal.get(Calendar.YEAR);
        int age = year - this.birthYear;
        // Age is this year minus birthYear, rounded down to a decade: an age of 34 gives "30", 9
        // gives "0", and 50 or more gives "over50".
        return 50 <= age ? "over50" : String.valueOf(age / 10 * 10);
    }

    public boolean isValid() {
        // Valid only once a gender other than UNKNOWN and a positive birth year are both set.
        return (this.gender != AppApeStats.UserSex.UNKNOWN) && (this.birthYear > 0);
    }

    public static User load(Context context) {
        UserPreferences pref = UserPreferences.create(context);
        User user = new User();
        // A code UserSex does not know, such as the -1 read before a choice is saved, gives UNKNOWN.
        user.gender = AppApeStats.UserSex.valueOf(pref.getGender());
        user.birthYear = pref.getBirthYear();
        return user;
    }

}
