package jp.co.alvador.trimtab.y.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.co.alvador.trimtab.y.android.Application;

/**
 * Reports each stats log upload result for this package to analytics.
 */
public class StatsDataSentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the stats library's upload action is handled here.
        if (intent != null
                && "pe.rendarex.stats.action.SENDING_LOGS_EXECUTED".equals(intent.getAction())) {
            String data = intent.getDataString();
            // The broadcast names its package in the data, so uploads for other packages are
            // skipped.
            if (data != null
                    && data.replace("package:", "").equals(context.getPackageName())) {
                // A missing result_code extra reads as -1 and sends no event.
                int resultCode = intent.getIntExtra("result_code", -1);
                if (-1 != resultCode) {
                    String label = toResultLabel(resultCode);
                    Application app = (Application) context.getApplicationContext();
                    Tracker tracker = app.getStatsTracker();
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

                    builder.setCategory("Background")
                            .setAction("sent_stats_data")
                            .setLabel(label);
                    tracker.send(builder.build());
                }
            }
        }
    }

    /**
     * Codes 0 to 5 get a label; any other value is reported as "unknown".
     */
    private static String toResultLabel(int resultCode) {
        switch (resultCode) {
            case 0:
                return "success";
            case 1:
                return "no_account";
            case 2:
                return "token_error";
            case 3:
                return "no_unsent_logs";
            case 4:
                return "compress_error";
            case 5:
                return "send_error";
            default:
                return "unknown";
        }
    }
}
