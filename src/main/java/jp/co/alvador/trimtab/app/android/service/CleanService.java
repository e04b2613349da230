package jp.co.alvador.trimtab.app.android.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Locale;

import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.android.util.DateFormats;

/**
 * A repeating service for cleaning old popularities, CPU usages and app usages from the database
 */
public class CleanService extends RepeatingIntentService {

    private static final String TAG = CleanService.class.getSimpleName();

    /**
     * Request code 300 is also used in onHandleIntent.
     */
    public static PendingIntent createPendingIntent(Context context) {
        return PendingIntent.getService(
                context,
                300,
                new Intent(context, CleanService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public CleanService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context ctx = getApplicationContext();

        // Re-schedule the next alarm
        scheduleAlarm(259200000L,
                new Intent(ctx, CleanService.class),
                300);

        SQLiteDatabase db = DatabaseManager.getHelper(getApplication()).getWritableDatabase();

        // The database entries updated before 7 days ago will be removed
        Calendar cutoff = Calendar.getInstance(Locale.getDefault());
        cutoff.add(Calendar.DATE, -7);
        String baseDate = DateFormats.format(cutoff.getTime());

        // The cutoff is inclusive for these two tables.
        db.delete("popularity", "timestamp <= ?", new String[]{baseDate});
        db.delete("cpu_usage", "date <= ?", new String[]{baseDate});

        // Drops app_usage rows older than the cutoff only for packages that still have a row at or
        // after it; a package whose rows are all old keeps them.
        String sql = "DELETE FROM app_usage"
                + " WHERE package_name IN (SELECT package_name FROM app_usage"
                + " WHERE date>= datetime(?)) AND date < datetime(?);";
        db.execSQL(sql, new String[]{baseDate, baseDate});
    }
}
