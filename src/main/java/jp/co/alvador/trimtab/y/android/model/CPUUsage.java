/*
 * Schema for the cpu_usage table, keyed by date and package, plus a holder for one CPU tick
 * sample.
 */
package jp.co.alvador.trimtab.y.android.model;

import java.util.Date;

public class CPUUsage {

	public static final String TABLE = "cpu_usage";
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" +
			"date TEXT NOT NULL, " +
			"package_name TEXT NOT NULL, " +
			"ticks INTEGER NOT NULL, " +
			"insert_count INTEGER NOT NULL, " +
			"PRIMARY KEY (date, package_name)" +
			");";

	public static final String DATE = "date";
	public static final String PACKAGE_NAME = "package_name";
	public static final String TICKS = "ticks";
	public static final String INSERT_COUNT = "insert_count";

	/**
	 * This is a Date while the table stores date as text, and insert_count has no field here, so
	 * callers convert and fill those themselves.
	 */
	public Date timestamp;
	public String packageName;
	public long ticks;

	public CPUUsage(Date timestamp, String packageName, long ticks) {
		this.timestamp = timestamp;
		this.packageName = packageName;
		this.ticks = ticks;
	}
}
