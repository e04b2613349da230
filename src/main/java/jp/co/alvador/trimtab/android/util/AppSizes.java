/*
 * Scores apps by installed size and by position in a ranking. loadAppSizes fetches package stats
 * for each app in turn and copies the code, cache and data sizes into the App. It then maps the
 * package name to the size score of the App's total.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.Context;
import android.content.pm.PackageStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alvador.trimtab.y.android.model.App;

public class AppSizes {
    public static Map<String, Float> loadAppSizes(Context context, List<App> apps) {
        Map<String, Float> sizes = new HashMap<>();

        for (App app : apps) {
            // toBlocking().first() waits on the calling thread for the stats callback and throws
            // if the request fails or emits nothing.
            PackageStats stats = AppQuery.getPackageStats(context, app.packageName)
                    .toBlocking().first();

            app.codeSize = stats.codeSize;
            app.cacheSize = stats.cacheSize;
            app.dataSize = stats.dataSize;

            float score = getSizeScore(app.getTotalSize());

            sizes.put(app.packageName, score);
        }

        return sizes;
    }

    /**
     * Linear score from position: with size 10, index 0 gives 1.0 and index 9 gives 0.1. Names not
     * in the list score 0.
     */
    public static float getRankScore(String packageName, int size, List<String> packagesByRank) {
        return packagesByRank.contains(packageName)
                ? (float)(size - packagesByRank.indexOf(packageName)) / (float) size
                : 0.0f;
    }

    /**
     * Bands in MiB: below 15 gives 0.10, below 30 gives 0.25, below 50 gives 0.5, below 70 gives
     * 0.75, otherwise 0.95. For example, 40 MiB gives 0.5.
     */
    public static float getSizeScore(long totalSize) {
        float score;

        if ((15 * 1024 * 1024L) > totalSize) {
            score = 0.10f;
        } else if ((30 * 1024 * 1024L) > totalSize) {
            score = 0.25f;
        } else if ((50 * 1024 * 1024L) > totalSize) {
            score = 0.5f;
        } else if ((70 * 1024 * 1024L) > totalSize) {
            score = 0.75f;
        } else {
            score = 0.95f;
        }

        return score;
    }
}
