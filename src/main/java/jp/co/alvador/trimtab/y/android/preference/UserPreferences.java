/*
 * Stores the user's gender and birth year as integers in a private .user preferences file. Both
 * read -1 until set, so -1 marks an unanswered value; writes use apply.
 */
package jp.co.alvador.trimtab.y.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private SharedPreferences prefs;

    private UserPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".user", Context.MODE_PRIVATE);
    }

    public int getGender() {
        return prefs.getInt("gender", -1);
    }

    public int getBirthYear() {
        return prefs.getInt("birth_year", -1);
    }

    public void setGender(int gender) {
        prefs.edit().putInt("gender", gender).apply();
    }

    public void setBirthYear(int year) {
        prefs.edit().putInt("birth_year", year).apply();
    }

    public static UserPreferences create(Context context) {
        return new UserPreferences(context);
    }
}
