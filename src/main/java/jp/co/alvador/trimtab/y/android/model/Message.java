/*
 * Picks a random message kind, or a greeting for the current hour.
 */
package jp.co.alvador.trimtab.y.android.model;

import java.util.Calendar;

public class Message {

	public static void main(String[] args) {
	}

    public static Kind which() {
        double m = Math.random();
        return m < 0.333 ? Kind.TIPS : m < 0.666 ? Kind.MESSAGE : Kind.RECOMMEND;
    }

    public static String message() {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 10 get the morning greeting, 19 to 22 the evening one, and 23 and 0 to 3 the
        // late one; 4, 5 and 11 to 18 fall through to the daytime line.
        if (5 < hourOfDay && hourOfDay < 11) {
            return "おはようございます。";
        }
        else if (19 <= hourOfDay && hourOfDay < 23) {
            return "こんばんわ。今日も１日お疲れ様です。";
        }
        else if (23 <= hourOfDay || hourOfDay < 4) {
            return "夜遅くまでご苦労様です。";
        }

        return "こんにちわ。";
    }

	enum Kind {
        TIPS,
		MESSAGE,
        RECOMMEND
	};
}
