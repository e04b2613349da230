/*
 * Each format and parse call builds a fresh SimpleDateFormat with Locale.US. This way no formatter
 * state is shared between threads, and the digits stay ASCII whatever the device locale.
 * startOfDay and isSameDay use the default Calendar and time zone, matching the local-time text.
 */
package jp.co.alvador.trimtab.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the database keeps them: local time as text in the form SQLite's datetime() gives
 * ("yyyy-MM-dd HH:mm:ss"), so stored values compare as text. The stats library's timestamps use
 * the same form.
 */
public final class DateFormats {

    /**
     * Fixed width with zero padding, so sorting these strings as text gives the same order as
     * sorting by time.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private DateFormats() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    /**
     * The day alone, as the app_usage rows are keyed.
     */
    public static String formatDay(Date date) {
        return new SimpleDateFormat(DAY, Locale.US).format(date);
    }

    public static String now() {
        return format(new Date());
    }

    /**
     * Reads text in the form format writes; other text throws IllegalArgumentException.
     */
    public static Date parse(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Midnight at the start of the date's day, local time.
     */
    public static Date startOfDay(Date date) {
        // A time of 13:45:10.500 becomes 00:00:00.000 on the same day; isSameDay compares two such
        // midnights.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static boolean isSameDay(Date a, Date b) {
        return startOfDay(a).equals(startOfDay(b));
    }
}
