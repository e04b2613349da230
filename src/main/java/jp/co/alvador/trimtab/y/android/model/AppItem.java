/*
 * Store app entry that Gson parses from JSON and that is passed between Android components as a
 * Parcelable. Its fields carry the @Expose markers that Gson honours when it is built to skip
 * unmarked fields, and iconPath() turns the stored relative icon path into a full URL.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppItem implements Parcelable {

	/** 画像のURLに付与される共通のURLの接頭辞 */
	private static final String ICON_PATH_BASE = "https://img.store.example/store-applications/";

	@Expose
	@SerializedName("package_name")
	public String packageName;
	@Expose
	public String name;
	@Expose
	public String category;
	@Expose
	@SerializedName("icon_path")
	public String iconPath;
	@Expose
	@SerializedName("icon_url")
	public String iconUrl;
	@Expose
	@SerializedName("developer_name")
	public String developerName;

	/**
	 * Private, so instances come only from Gson, which reaches private constructors by reflection,
	 * or from CREATOR.
	 */
	private AppItem() {
        // nop
    }

    public String iconPath() {
        // The prefix already ends with a slash and nothing is inserted between the two parts, so
        // the stored path should not begin with one.
        return ICON_PATH_BASE + iconPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written in this order and the Parcel constructor reads them back in
        // the same order, so changing one side alone shifts every later field.
        dest.writeString(this.packageName);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.iconPath);
        dest.writeString(this.iconUrl);
        dest.writeString(this.developerName);
    }

    public static final Creator<AppItem> CREATOR = new Creator<AppItem>() {
        @Override
        public AppItem createFromParcel(Parcel in) {
            return new AppItem(in);
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };
    private AppItem(Parcel in) {
        this.packageName = in.readString();
        this.name = in.readString();
        this.category = in.readString();
        this.iconPath = in.readString();
        this.iconUrl = in.readString();
        this.developerName = in.readString();
    }
}
