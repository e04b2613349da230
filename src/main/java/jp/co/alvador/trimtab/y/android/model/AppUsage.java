/*
 * Row model and schema for the app_usage table, which keeps one launch record per package per date
 * string. fromCursor builds an instance from the current row of a query, and createContentValues
 * turns one back into column values for writing.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.content.ContentValues;
import android.database.Cursor;

public class AppUsage {

	public static final String TABLE = "app_usage";
	/**
	 * The composite key allows only one row per date and package. total_time has no field here, so
	 * rows written through createContentValues get its default of 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" +
			"date TEXT NOT NULL, " +
			"package_name TEXT NOT NULL, " +
			"last_used_time INTEGER NOT NULL, " +
			"total_time INTEGER DEFAULT 0, " +
			"count INTEGER NOT NULL, " +
			"PRIMARY KEY (date, package_name)" +
			");";

	public static final String DATE = "date";
	public static final String PACKAGE_NAME = "package_name";
	public static final String LAST_USED_TIME = "last_used_time";
	public static final String TOTAL_TIME = "total_time";
	public static final String COUNT = "count";

	public String dateString;
	public String packageName;
	public long lastUsedTime;
	public int count;

    private AppUsage() {
        // nop
    }

    public AppUsage(String dateString, String packageName, long lastUsedTime, int count) {
        this.dateString = dateString;
        this.packageName = packageName;
        this.lastUsedTime = lastUsedTime;
        this.count = count;
    }

    /**
     * The cursor must already sit on a row, and columns are found by name, so the query must
     * select all four columns but may list them in any order.
     */
    public static AppUsage fromCursor(Cursor cursor) {

        AppUsage usage = new AppUsage();
        usage.dateString = cursor.getString(cursor.getColumnIndex(DATE));
        usage.packageName = cursor.getString(cursor.getColumnIndex(PACKAGE_NAME));
        usage.lastUsedTime = cursor.getLong(cursor.getColumnIndex(LAST_USED_TIME));
        usage.count = cursor.getInt(cursor.getColumnIndex(COUNT));

        return usage;
    }

    public static ContentValues createContentValues(AppUsage usage) {

        ContentValues values = new ContentValues();
        values.put(DATE, usage.dateString);
        values.put(PACKAGE_NAME, usage.packageName);
        values.put(LAST_USED_TIME, usage.lastUsedTime);
        values.put(COUNT, usage.count);
        return values;
    }

}
