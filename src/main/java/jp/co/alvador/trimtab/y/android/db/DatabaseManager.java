/*
 * Hands out process-wide shared instances of the SQLite helper, the SqlBrite wrapper and the
 * reactive database, each created lazily on its first request and cached in a static field.
 */
package jp.co.alvador.trimtab.y.android.db;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import rx.schedulers.Schedulers;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

public class DatabaseManager {
    private static final String tag = DatabaseManager.class.getSimpleName();
    private static MainDatabaseHelper helper;
    private static SqlBrite sqlBrite;
    private static BriteDatabase database;

    public static SQLiteOpenHelper getHelper(Application app) {
        if (helper == null) {
            helper = new MainDatabaseHelper(app);
        }

        return helper;
    }

    public static SqlBrite getSqlBrite() {
        if (sqlBrite == null) {
            sqlBrite = SqlBrite.create(new SqlBrite.Logger() {
                @Override
                public void log(String message) {
                    Log.d(tag, message);
                }
            });
        }

        return sqlBrite;
    }

    /**
     * Only the first call's arguments are used; later calls return the cached database whatever
     * helper they pass. Query work runs on the RxJava io scheduler.
     */
    public static BriteDatabase getDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {
        if (database == null) {
            database = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
        }

        return database;
    }

}
