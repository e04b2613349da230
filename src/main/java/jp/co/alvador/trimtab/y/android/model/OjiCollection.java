/*
 * Model of one collectible badge, stored in the oji_collection table and passed between components
 * as a Parcelable. The badge's id selects its string resources and asset images by number. A count
 * above 0 means the badge has been earned, and only then are its real name and colour image shown.
 * fromCursor loads a row, and CREATOR and writeToParcel copy the same five fields in the same
 * order.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * コレクション (おじコレ) を表すクラスです。
 */
public class OjiCollection implements Parcelable {

	/** おじコレの画像のファイルフォーマット (通し番号) */
	private static final String IMAGE_FILE_NAME_FORMAT = "badge_%d.png";
	/** おじコレのシャドウ画像のファイルフォーマット (通し番号) */
	private static final String SHADOW_IMAGE_FILE_NAME_FORMAT = "badge_%d_shadow.png";
	/** おじコレの画像はAssetにあるので、URIでAssetの場合のURLフォーマット */
	private static final String IMAGE_PATH_ROOT = "file:///android_asset/images/collections/";
	/** R.string.badge_name_1等フォーマット */
	private static final String NAME_RESOURCE_FORMAT = "badge_name_%d";
	/** R.string.badge_condition_1等フォーマット */
	private static final String CONDITION_TEXT_RESOURCE_FORMAT = "badge_condition_%d";

	/** おじコレのCSVファイル */
	public static final String FILE_NAME = "csv/collections000.csv";

	public static final String TABLE = "oji_collection";
	/**
	 * timestamp has no field here; it is neither read by fromCursor nor written to the Parcel.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" +
			"_id INTEGER PRIMARY KEY, " +
			"condition_type INTEGER NOT NULL, " +
			"condition_count INTEGER NOT NULL, " +
			"count INTEGER DEFAULT 0, " +
			"new_flag INTEGER DEFAULT 0, " +
			"timestamp TEXT" +
						");";

	public static final String _ID = "_id";
	public static final String CONDITION_TYPE = "condition_type";
	public static final String CONDITION_COUNT = "condition_count";
	public static final String COUNT = "count";
	public static final String NEW_FLAG = "new_flag";
	public static final String TIMESTAMP = "timestamp";

	/** [CSVのカラム定義] 条件種別: その他 */
	public final static int CONDITION_TYPE_OTHERS = 0;
	/** [CSVのカラム定義] 条件種別: タスクキル */
	public final static int CONDITION_TYPE_TASKKILL = 1;
	/** [CSVのカラム定義] 条件種別: アプリアンインストール */
	public final static int CONDITION_TYPE_UNINSTALL = 2;
	/** [CSVのカラム定義] 条件種別: アプリの使用 */
	public final static int CONDITION_TYPE_USE_APP = 3;

	public long id;
	public int conditionType;
	public int conditionCount;
	public int count;
	/**
	 * Stored as the integer 1 or 0, and any value other than 1 reads back as false.
	 */
	public boolean newFlag;

	public OjiCollection() {
        // nop
    }

	/**
	 * For id 3 with a count of 2, this looks up the string resource badge_name_3 in the app's own
	 * package. getIdentifier returns 0 for an unknown name and getString then throws, so every
	 * earned id needs this resource. Unearned badges get a placeholder instead.
	 */
	public String getName(Context c) {
		if (this.count > 0) {
			String name = String.format(NAME_RESOURCE_FORMAT, this.id);
			return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
		}
		else {
			return "？？？";
		}
	}

	public int getConditionType() {
		return this.conditionType;
	}

	public int getConditionCount() {
		return this.conditionCount;
	}

	public String getConditionText(Context c) {
		// Unlike getName, this resolves badge_condition_<id> whatever the count, so the condition
		// text shows even for unearned badges and every id must have this resource.
		String condition = String.format(CONDITION_TEXT_RESOURCE_FORMAT, this.id);
		return c.getString(c.getResources().getIdentifier(condition, "string", c.getPackageName()));
	}

	/**
	 * コレクションの画像のURLを返します。
	 * <p> カウントが存在する場合は、カラー版の画像URLを、無い場合はシャドウ版のURLを返します。
	 */
	public String getImageUrl() {
		// For id 3, a count of 0 gives badge_3_shadow.png and a count of 1 gives badge_3.png, both
		// under the asset image root.
		String format = (this.count > 0) ? IMAGE_PATH_ROOT + IMAGE_FILE_NAME_FORMAT : IMAGE_PATH_ROOT + SHADOW_IMAGE_FILE_NAME_FORMAT;
        return String.format(format, this.id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order the Parcel constructor reads them, with newFlag written
		// as 1 or 0.
		dest.writeLong(this.id);
		dest.writeInt(this.conditionType);
		dest.writeInt(this.conditionCount);
		dest.writeInt(this.count);
		dest.writeInt(this.newFlag ? 1 : 0);
	}

	public static final Creator<OjiCollection> CREATOR = new Creator<OjiCollection>() {
		@Override
		public OjiCollection createFromParcel(Parcel source) {
			return new OjiCollection(source);
		}

		@Override
		public OjiCollection[] newArray(int size) {
			return new OjiCollection[size];
		}
	};
	private OjiCollection(Parcel in) {
		this.id = in.readLong();
		this.conditionType = in.readInt();
		this.conditionCount = in.readInt();
		this.count = in.readInt();
		this.newFlag = (in.readInt() == 1);
	}

    public static OjiCollection fromCursor(Cursor cursor) {

        OjiCollection oji = new OjiCollection();
        oji.id = cursor.getLong(cursor.getColumnIndex(_ID));
        oji.conditionType = cursor.getInt(cursor.getColumnIndex(CONDITION_TYPE));
        oji.conditionCount = cursor.getInt(cursor.getColumnIndex(CONDITION_COUNT));
        oji.count = cursor.getInt(cursor.getColumnIndex(COUNT));
        oji.newFlag = (1 == cursor.getInt(cursor.getColumnIndex(NEW_FLAG)));

        return oji;
    }
}
