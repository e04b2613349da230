/*
 * Row model and schema for the metabo table, which keeps one score record per package: four
 * partial scores and a total. fromCursor loads a row and createValues builds the column values for
 * writing one. The total that is read back drives both calculateMetabo and metaboLevel.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Metabo {

	public static final String TABLE = "metabo";
	/**
	 * package_name alone is the key, so a package has at most one stored score; timestamp is
	 * written by createValues but is not read back by fromCursor.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" +
            "package_name TEXT NOT NULL PRIMARY KEY, " +
            "battery_score REAL NOT NULL, " +
			"storage_score REAL NOT NULL, " +
			"usage_score REAL NOT NULL, " +
			"popularity_score REAL NOT NULL, " +
			"total_score INTEGER NOT NULL, " +
			"timestamp TEXT NOT NULL" +
			");";

	public static final String PACKAGE_NAME = "package_name";
	public static final String BATTERY_SCORE = "battery_score";
	public static final String STORAGE_SCORE = "storage_score";
	public static final String USAGE_SCORE = "usage_score";
	public static final String POPULARITY_SCORE = "popularity_score";
	public static final String TOTAL_SCORE = "total_score";
	public static final String TIMESTAMP = "timestamp";

	public String packageName;
	public float battery;
	public float storage;
	public float usage;
	public float popularity;

	/**
	 * 基礎代謝 (*計算値 [0, 1000])
	 */
	private int total;

	/**
	 * A new instance keeps total at 0, so metaboLevel reports MEASURING until a row is loaded
	 * through fromCursor, the only place where total is set.
	 */
	public Metabo() {
		// nop
	}

	/**
	 * 基礎代謝 (*計算値 [0, 1000]) を返します。
	 */
	public int calculateMetabo() {
		return this.total;
	}

	/**
	 * 基礎代謝の段階を表す数を返します。
	 * <ul>
	 * <li>0: 計測中</li>
	 * <li>1: 低 (~ 630)</li>
	 * <li>2: 中 (631 ~ 800)</li>
	 * <li>3: 高 (801 ~)</li>
	 * </ul>
	 */
	public int metaboLevel() {
		// A total of 0 means no score yet and is checked before the ranges. Examples: 630 gives 1,
		// 631 gives 2, 801 gives 3.
		if (this.total == 0) return MEASURING;
		if (800 < this.total) return HIGH;
		if (630 < this.total) return MIDDLE;
		return LOW;
	}

	/** 統計のスコアのないアプリを示します。 */
	public static final int MEASURING = 0;
	/** 基礎代謝レベル 低 */
	public static final int LOW = 1;
	/** 基礎代謝レベル 中 */
	public static final int MIDDLE = 2;
	/** 基礎代謝レベル 高 */
	public static final int HIGH = 3;

	/**
	 * The cursor must sit on a row that includes the package and all five score columns; each is
	 * found by name.
	 */
	public static Metabo fromCursor(Cursor cursor) {

		Metabo metabo = new Metabo();
		metabo.packageName = cursor.getString(cursor.getColumnIndex(PACKAGE_NAME));
        metabo.battery = cursor.getFloat(cursor.getColumnIndex(BATTERY_SCORE));
		metabo.storage = cursor.getFloat(cursor.getColumnIndex(STORAGE_SCORE));
		metabo.usage = cursor.getFloat(cursor.getColumnIndex(USAGE_SCORE));
		metabo.popularity = cursor.getFloat(cursor.getColumnIndex(POPULARITY_SCORE));
		metabo.total = cursor.getInt(cursor.getColumnIndex(TOTAL_SCORE));

		return metabo;
	}

	/**
	 * Each argument goes to the column of matching meaning, and score fills total_score, which
	 * fromCursor later reads back as an int.
	 */
	public static ContentValues createValues(String packageName, float battery, float storage,
											 float usage, float popularity, float score, String timestamp) {

		ContentValues values = new ContentValues();
		values.put(PACKAGE_NAME, packageName);
		values.put(BATTERY_SCORE, battery);
        values.put(STORAGE_SCORE, storage);
		values.put(USAGE_SCORE, usage);
		values.put(POPULARITY_SCORE, popularity);
		values.put(TOTAL_SCORE, score);
		values.put(TIMESTAMP, timestamp);
		return values;
	}

}
