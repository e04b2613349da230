/*
 * Lists ten tip categories numbered 1 to 10 and maps each number to its string resources and asset
 * image. The text getters build a resource name from a pattern and the number and look it up at
 * run time, so each category needs matching strings in the app's resources.
 */
package jp.co.alvador.trimtab.y.android.tips;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public enum TipCategory {
    DISPLAY(1),
    WIFI(2),
    BLUETOOTH(3),
    GPS(4),
    SOUND_AND_VIBRATION(5),
    NOTIFICATION(6),
    AUTO_DOWNLOAD(7),
    ECO_MODE(8),
    WIDGET(9),
    AIRPLANE_MODE(10);

    private int value;
    TipCategory(int value) {
        this.value = value;

    }

    public int getValue() {
        return value;
    }

    public String getTitle(Context context) {
        return resolveString(context, "tips_title_%d");
    }

    public String getDescription(Context context) {
        return resolveString(context, "tips_description_%d");
    }

    public String getHomeMessage(Context context) {
        return resolveString(context, "tips_home_message_%d");
    }

    public String getIllustrationUrl() {
        // %02d zero-pads the number, so value 3 gives tips_illust_03.png and value 10 gives
        // tips_illust_10.png.
        return String.format("file:///android_asset/images/tips/tips_illust_%02d.png", value);
    }

    private String resolveString(Context context, String format) {
        // For value 3, the title key is tips_title_3. getIdentifier returns 0 for a missing name,
        // and getString(0) then throws Resources.NotFoundException.
        String key = String.format(format, value);
        return context.getString(
                context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }

    public static List<TipCategory> getAll() {
        return Arrays.asList(values());
    }

    /**
     * A linear scan; a number outside 1 to 10 throws IllegalArgumentException.
     */
    public static TipCategory fromValue(int value) {
        for (TipCategory category : values()) {
            if (category.getValue() == value) {
                return category;
            }
        }

        throw new IllegalArgumentException();
    }

    public static TipCategory random() {
        TipCategory[] categories = values();

        // A fresh Random seeded with the current time is built on each call, so calls in the same
        // millisecond pick the same category.
        return categories[new Random(System.currentTimeMillis()).nextInt(
                categories.length)];
    }
}
