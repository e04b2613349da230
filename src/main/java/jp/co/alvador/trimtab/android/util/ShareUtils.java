/*
 * Static helpers for the UI layer: integer ranges, string joining, the app's version name,
 * restarting frame animations on an ImageView, and handing text or pages to other apps. The
 * sharing and store helpers set FLAG_ACTIVITY_NEW_TASK so they can start activities from any
 * Context. When the target app is missing they fall back to a web page or a toast.
 */
package jp.co.alvador.trimtab.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.alvador.trimtab.y.android.power.white.R;

public class ShareUtils {
    private static String TAG = ShareUtils.class.getSimpleName();

    private static DisplayMetrics displayMetrics;

    // disable instance creation
    private ShareUtils() {
    }

    public static void setDisplayMetrics(Resources res) {
        displayMetrics = res.getDisplayMetrics();
    }

    /**
     * Both ends are inclusive: range(1, 3) gives [1, 2, 3], and a start greater than stop gives an
     * empty list.
     */
    public static List<Integer> range(int start, int stop) {
        List<Integer> list = new ArrayList<>();

        for (int i = start; i <= stop; i++) {
            list.add(i);
        }

        return list;
    }

    /**
     * The delimiter goes only between elements: join(",", ["a", "b", "c"]) gives "a,b,c", and an
     * empty iterable gives "".
     */
    public static String join(String delimiter, Iterable<? extends CharSequence> sequences) {
        JoinBuilder builder = new JoinBuilder(delimiter);

        for (CharSequence sequence : sequences) {
            builder.append(sequence);
        }

        return builder.toString();
    }

    public static String getVersionName(Context context) {
        String versionName;

        // defensive try/catch
        try {
            // Reads this app's own PackageInfo; any exception yields the unknown_version string
            // resource instead.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = context.getString(R.string.unknown_version);
        }

        return versionName;
    }

    /**
     * Shows the view, stops any frame animation in the current background, sets the new
     * background, and starts it if it is an AnimationDrawable. A non-animated resource is only
     * set.
     */
    public static void setAnimatedBackground(ImageView imageView, final int backgroundResId) {
        imageView.setVisibility(View.VISIBLE);

        Drawable background = imageView.getBackground();

        // stop
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) background;
            animation.stop();
        }

        imageView.setBackgroundResource(backgroundResId);

        // start
        Drawable newBackground = imageView.getBackground();

        // The drawable is fetched again after setBackgroundResource, because the earlier reference
        // still points at the old background.
        if (newBackground instanceof AnimationDrawable) {
            ((AnimationDrawable) newBackground).start();
        }
    }

    /**
     * Returns false and shows a toast when the target package is not installed or the intent
     * cannot be parsed or started. Returns true once startActivity returns.
     */
    public static boolean shareToLine(Context context, String message) {
        boolean ok = true;

        if (AppQuery.isPackageInstalled(context, "jp.naver.line.android")) {
            try {
                // The message is appended to the path as given, then the whole string is parsed as
                // an intent URI.
                Intent intent = Intent.parseUri("line://msg/text/" + message, Intent.URI_INTENT_SCHEME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                ok = false;
                Toast.makeText(context, R.string.message_error_post_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            ok = false;
            Toast.makeText(context, R.string.message_error_line_not_found, Toast.LENGTH_SHORT).show();
        }

        return ok;
    }

    /**
     * Opens the compose URI if some activity can handle it; otherwise it opens the service's home
     * page in whatever handles https.
     */
    public static void shareToTwitter(Context context, String message) {
        String uri = "twitter://post?message=" + message;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (canResolve(context, intent)) {
            context.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, the ones an
     * implicit startActivity can reach.
     */
    public static boolean canResolve(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0);
    }

    /**
     * Tries the market: scheme first. If no activity handles it, the resulting
     * ActivityNotFoundException leads to the store's web page.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The builder stays null until the first append, and each later append writes the separator
     * before its element.
     */
    private static class JoinBuilder {
        final String separator;

        StringBuilder builder;

        JoinBuilder(String separator) {
            this.separator = separator;
        }

        JoinBuilder append(CharSequence str) {
            getBuilder().append(str);
            return this;
        }

        /**
         * Runs once per element: the first call creates the builder and every later call adds the
         * separator, so n elements get n-1 separators.
         */
        StringBuilder getBuilder() {
            if (builder != null) {
                builder.append(separator);
            } else {
                builder = new StringBuilder();
            }

            return builder;
        }

        @Override
        public String toString() {
            return builder == null ? "" : builder.toString();
        }
    }
}
