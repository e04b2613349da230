/*
 * Plain data holder for one installed app: its identity, install and update times, a preinstalled
 * flag, its icon and three storage sizes in bytes, with public fields that callers fill in.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * インストールされているアプリの詳細情報を保持するクラスです。
 */
public class App {

	/** アプリのパッケージ名 */
	public String packageName;
	/** アプリ名 */
	public String name;
	/** アプリの初回インストール日時 */
	public Date firstInstalledTime;
	/** アプリの最終更新日時 */
	public Date lastUpdateTime;
	/** プリインストールされているアプリか否か */
	public boolean isPreInstalled;
	/** アプリのアイコン */
	public Drawable icon;
	/** アプリのコード領域のサイズ(byte) */
	public long codeSize;
	/** アプリのディレクトリ領域のサイズ(byte) */
	public long dataSize;
	/** アプリのキャッシュ領域のサイズ(byte) */
	public long cacheSize;

	/**
	 * アプリの合計ファイルサイズを返します。
	 *
	 * @return アプリの合計ファイルサイズ (<code>codeSize + dataSize + cacheSize</code>) (bytes)
	 */
    public long getTotalSize() {
        // For example, code 1000, data 2000 and cache 500 bytes give 3500.
        return codeSize + dataSize + cacheSize;
    }

    @Override
    public String toString() {
        // Both dates are dereferenced here, so they must be set before this is called.
        return name + " (" + packageName + ")," +
                "\ninstalled: " + firstInstalledTime.toString() +
                ", \nlastUpdate: " + lastUpdateTime.toString() +
                ", \npre-in?: " + isPreInstalled;
    }
}
