/*
 * Creates the app's SQLite file at schema version 1 and seeds it when the file is first created.
 * onCreate builds five tables, then loadCollections reads comma-separated rows from an asset file
 * into OjiCollection objects and inserts them into oji_collection inside one transaction. Parsing
 * finishes and the asset stream is closed before any row is written.
 */
package jp.co.alvador.trimtab.y.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jp.co.alvador.trimtab.y.android.model.OjiCollection;

public class MainDatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public MainDatabaseHelper(Context context) {
        super(context, "main.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // app_usage and cpu_usage both key on (date, package_name), so each package has at most
        // one row per date; popularity and metabo key on package_name alone.
        db.execSQL("CREATE TABLE app_usage ("
                + "date TEXT NOT NULL, "
                + "package_name TEXT NOT NULL, "
                + "last_used_time INTEGER NOT NULL, "
                + "total_time INTEGER DEFAULT 0, "
                + "count INTEGER NOT NULL, "
                + "PRIMARY KEY (date, package_name)"
                + ");");
        db.execSQL("CREATE TABLE cpu_usage ("
                + "date TEXT NOT NULL, "
                + "package_name TEXT NOT NULL, "
                + "ticks INTEGER NOT NULL, "
                + "insert_count INTEGER NOT NULL, "
                + "PRIMARY KEY (date, package_name)"
                + ");");
        db.execSQL("CREATE TABLE popularity ("
                + "package_name TEXT NOT NULL PRIMARY KEY, "
                + "popularity REAL NOT NULL, "
                + "timestamp TEXT NOT NULL"
                + ");");
        db.execSQL("CREATE TABLE metabo ("
                + "package_name TEXT NOT NULL PRIMARY KEY, "
                + "battery_score REAL NOT NULL, "
                + "storage_score REAL NOT NULL, "
                + "usage_score REAL NOT NULL, "
                + "popularity_score REAL NOT NULL, "
                + "total_score INTEGER NOT NULL, "
                + "timestamp TEXT NOT NULL"
                + ");");
        db.execSQL("CREATE TABLE oji_collection ("
                + "_id INTEGER PRIMARY KEY, "
                + "condition_type INTEGER NOT NULL, "
                + "condition_count INTEGER NOT NULL, "
                + "count INTEGER DEFAULT 0, "
                + "new_flag INTEGER DEFAULT 0, "
                + "timestamp TEXT"
                + ");");
        // SQLiteOpenHelper runs onCreate inside its own transaction, so an exception thrown while
        // seeding aborts creation of the whole database.
        loadCollections(db, OjiCollection.FILE_NAME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void loadCollections(SQLiteDatabase db, String path) {
        InputStream is = null;
        BufferedReader reader = null;
        List<OjiCollection> collections = new ArrayList<>();

        try {
            is = this.context.getAssets().open(path);
            reader = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = reader.readLine()) != null) {
                // StringTokenizer skips empty fields, so a line like 3,,10 gives only two tokens
                // and 10 lands in conditionType. A blank line gives no tokens and still adds a
                // collection with unassigned fields.
                StringTokenizer tokenizer = new StringTokenizer(line, ",");

                int column = 0;
                OjiCollection collection = new OjiCollection();
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();

                    // Only the first three fields are read. For example, 3,2,10 sets id 3,
                    // conditionType 2 and conditionCount 10. Extra fields are skipped, and a
                    // non-numeric field throws NumberFormatException, which is not caught here.
                    switch (column) {
                        case 0:
                            collection.id = Integer.parseInt(token);
                            break;
                        case 1:
                            collection.conditionType = Integer.parseInt(token);
                            break;
                        case 2:
                            collection.conditionCount = Integer.parseInt(token);
                            break;
                        default:
                            break;
                    }

                    column++;
                }

                // The row with id 1 starts with count 1; every other row keeps the count the model
                // gives it.
                if (1 == collection.id) {
                    collection.count = 1;
                }

                collections.add(collection);
            }
        } catch (IOException e) {
            // CHECKSTYLE:OFF
            e.printStackTrace();
            // CHECKSTYLE:ON
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignore) {
                // CHECKSTYLE:OFF
                // do nothing
                // CHECKSTYLE:ON
            }
        }

        // Rows parsed before an IOException are still inserted. new_flag and timestamp are not
        // bound, so they take their column defaults of 0 and null.
        SQLiteStatement stmt = db.compileStatement("INSERT INTO oji_collection("
                + "_id, condition_type,condition_count,count) VALUES (?, ?, ?, ?);");
        // One transaction makes the seed all-or-nothing: a duplicate _id makes execute throw,
        // setTransactionSuccessful is skipped, and endTransaction rolls back every row.
        try {
            db.beginTransaction();

            for (OjiCollection collection : collections) {
                // The compiled statement is reused for each row, so the previous row's bindings
                // are cleared first.
                stmt.clearBindings();
                stmt.bindLong(1, collection.id);
                stmt.bindLong(2, collection.conditionType);
                stmt.bindLong(3, collection.conditionCount);
                stmt.bindLong(4, collection.count);
                stmt.execute();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stmt.close();
        }
    }
}
