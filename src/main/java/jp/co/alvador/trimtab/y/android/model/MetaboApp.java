/*
 * App extended with its stored score, answering score and level questions with a fallback when no
 * score is attached.
 */
package jp.co.alvador.trimtab.y.android.model;

/**
 * アプリと、そのアプリに紐づいた統計情報を保持するクラスです。
 */
public class MetaboApp extends App {

    public Metabo metabo;

    public MetaboApp() {
        // nop
    }

    /**
	 * 基礎代謝 (*計算値 [0, 1000]) を返します。
	 *
	 * @return 基礎代謝 (*計算値 [0, 1000])
	 */
	public int calculateMetabo() {
		return metabo == null ? 0 : metabo.calculateMetabo();
	}

	/**
	 * 基礎代謝レベルを返します。
	 *
	 * @return 基礎代謝レベル (*1~3, 統計なしは0)
	 */
	public int metaboLevel() {
		return metabo == null ? Metabo.MEASURING : metabo.metaboLevel();
	}

    /**
     * Copies every App field except the three sizes, which stay 0, so getTotalSize() on the copy
     * returns 0; the icon reference is shared rather than cloned.
     */
    public static MetaboApp create(final App app) {
        MetaboApp metaboapp = new MetaboApp();
        metaboapp.packageName = app.packageName;
        metaboapp.name = app.name;
        metaboapp.firstInstalledTime = app.firstInstalledTime;
        metaboapp.lastUpdateTime = app.lastUpdateTime;
        metaboapp.isPreInstalled = app.isPreInstalled;
        metaboapp.icon = app.icon;
        return metaboapp;
    }

	/**
	 * metabo may be null, in which case both score methods report 0.
	 */
	public static MetaboApp create(App app, Metabo metabo) {
		MetaboApp metaboapp = create(app);
		metaboapp.metabo = metabo;
		return metaboapp;
	}
}
