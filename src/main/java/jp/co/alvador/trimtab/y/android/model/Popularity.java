/*
 * Per-package popularity value that Gson parses from JSON, stored in the popularity table and
 * loaded back through fromCursor; toMap reshapes a list into a lookup by package name.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Popularity {

    public static final String TABLE = "popularity";
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" +
            "package_name TEXT NOT NULL PRIMARY KEY, " +
            "popularity REAL NOT NULL, " +
            "timestamp TEXT NOT NULL" +
            ");";

    public static final String PACKAGE_NAME = "package_name";
    public static final String POPULARITY = "popularity";
    public static final String TIMESTAMP = "timestamp";

    @SerializedName("package_name")
    public String packageName;
    public float popularity;

    public Popularity() {

    }

    /**
     * Reads only the package name and popularity from the current row; timestamp is left unread.
     */
    public static Popularity fromCursor(Cursor cursor) {

        Popularity p = new Popularity();
        p.packageName = cursor.getString(cursor.getColumnIndex(PACKAGE_NAME));
        p.popularity = cursor.getFloat(cursor.getColumnIndex(POPULARITY));

        return p;
    }

    public static Map<String, Float> toMap(List<Popularity> ps) {

        // An empty list gives an empty map, and if a package appears twice the later entry
        // overwrites the earlier one.
        Map<String, Float> map = new HashMap<>();
        for (Popularity p : ps) {
            map.put(p.packageName, p.popularity);
        }
        return map;
    }
}
