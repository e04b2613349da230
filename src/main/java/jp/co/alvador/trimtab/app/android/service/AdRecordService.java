package jp.co.alvador.trimtab.app.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pe.rendarex.stats.AppApeStats;

/**
 * Hourly job that registers the advertising id and its limit-tracking flag with the stats library.
 */
public class AdRecordService extends RepeatingIntentService {

    private static final String TAG = AdRecordService.class.getSimpleName();

    /**
     * Request code 400 is also used in onHandleIntent, so both refer to this service's one pending
     * intent.
     */
    public static PendingIntent createPendingIntent(Context context) {
        return PendingIntent.getService(
                context,
                400,
                new Intent(context, AdRecordService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public AdRecordService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context ctx = getApplicationContext();

        // Rescheduled before any work, so a failed run is still retried an hour later.
        scheduleAlarm(AlarmManager.INTERVAL_HOUR,
                new Intent(ctx, AdRecordService.class),
                400);

        // If Play services fails, nothing is registered on this run.
        AdvertisingIdClient.Info advertisingIdInfo;
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
        } catch (IOException | GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {
            return;
        }
        boolean isLimitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();

        // With limit ad tracking on, an empty string is sent instead of the id, and the flag still
        // goes out.
        String id = "";
        if (!isLimitAdTrackingEnabled) {
            id = advertisingIdInfo.getId();
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("is_limit_ad_tracking_enabled", isLimitAdTrackingEnabled);

            AppApeStats.registerServiceConnection(ctx, "idfa", id, obj);
        } catch (JSONException e) {

        }
    }
}
