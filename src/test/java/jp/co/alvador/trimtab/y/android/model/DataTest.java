/*
 * Exercises Data's asynchronous score and Metabo's parsing and level buckets under Robolectric.
 * setUp makes a fresh install with three apps of 80, 20 and 1 MB and a process list naming only
 * PUZZLE as running. The score test fills popularity, cpu_usage and app_usage, subscribes to
 * Data.score and waits for the first value or error. It then checks both the returned score and
 * the metabo rows left in the database. tearDown deletes the process file so later tests don't see
 * a running PUZZLE.
 */
package jp.co.alvador.trimtab.y.android.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicReference;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The status score behind Home: metabo rows from popularity, CPU, usage ranks and package sizes,
 * the running-app bonus, and the metabo level bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    static final String PUZZLE = "com.example.store.puzzle";
    static final String NEWS = "com.example.store.news";
    static final String OTHER = "org.example.other";
    /**
     * One MiB in bytes; install sizes are given in bytes.
     */
    static final long MB = 1024 * 1024L;

    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        TestUtil.freshInstall();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseManager.getHelper(app).getWritableDatabase();
        TestUtil.install(PUZZLE, PUZZLE, 0, 80 * MB);
        TestUtil.install(NEWS, NEWS, 0, 20 * MB);
        TestUtil.install(OTHER, OTHER, 0, MB);
        // The + 5 in the expected score is the running-app term, with PUZZLE as the one running
        // app.
        TestUtil.runningProcesses("4101 " + PUZZLE);
    }

    @After
    public void tearDown() {
        TestUtil.PS_FILE.delete();
    }

    @Test
    public void scoreWeighsRanksSizesAndPopularityAndAddsRunningApps() {
        String now = DateFormats.now();
        db.execSQL("INSERT INTO popularity VALUES (?, ?, ?)", new Object[]{PUZZLE, 5.0f, now});
        db.execSQL("INSERT INTO popularity VALUES (?, ?, ?)", new Object[]{NEWS, 2.5f, now});
        // Ticks 300 and 200: against the highest, PUZZLE gets 1 and NEWS 200 / 300 = 2/3.
        db.execSQL("INSERT INTO cpu_usage VALUES (?, ?, ?, ?)", new Object[]{now, PUZZLE, 300, 1});
        db.execSQL("INSERT INTO cpu_usage VALUES (?, ?, ?, ?)", new Object[]{now, NEWS, 200, 2});
        // Five packages in the usage history, so usage is ranked: PUZZLE second.
        String[] used = {"x.one", PUZZLE, "x.two", "x.three", "x.four"};
        // Counts run 50, 40, 30, 20, 10 in insert order, so PUZZLE has the second highest, 40.
        for (int i = 0; i < used.length; i++) {
            db.execSQL("INSERT INTO app_usage (date, package_name, last_used_time, count) VALUES (?, ?, 0, ?)",
                    new Object[]{now, used[i], 50 - 10 * i});
        }

        // PUZZLE: cpu 1, size 0.95, usage 2/3, popularity 1 -> 617; NEWS: cpu 2/3, size 0.25,
        // usage 0, popularity 0.5 -> 721; OTHER has no popularity and is not scored.
        AtomicReference<Object> score = new AtomicReference<>();
        // Both the value and an error go into score, so a failure also ends the wait and then
        // fails assertEquals instead of hanging.
        Data.getInstance().score(app).subscribe(score::set, score::set);
        TestUtil.waitFor(() -> score.get() != null);
        // (617 + 721) / 20.0 = 66.9, plus 5 is 71.9, cut to 71 by the cast; the result must be
        // that Integer.
        assertEquals((int) ((617 + 721) / 20.0f + 5), score.get());
        Cursor c = db.rawQuery("SELECT * FROM metabo", null);
        // One metabo row per scored package.
        assertEquals(2, c.getCount());
        while (c.moveToNext()) {
            Metabo m = Metabo.fromCursor(c);
            assertEquals(PUZZLE.equals(m.packageName) ? 617 : 721, m.calculateMetabo());
        }
        c.close();
    }

    @Test
    public void metaboLevelBounds() {
        MatrixCursor c = new MatrixCursor(new String[]{"package_name", "battery_score",
                "storage_score", "usage_score", "popularity_score", "total_score"});
        // Each neighbouring pair straddles a bound: 0 is MEASURING, 1 to 630 LOW, 631 to 800
        // MIDDLE, 801 and up HIGH.
        int[] totals = {0, 1, 630, 631, 800, 801, 1000};
        int[] expected = {Metabo.MEASURING, Metabo.LOW, Metabo.LOW, Metabo.MIDDLE, Metabo.MIDDLE,
                Metabo.HIGH, Metabo.HIGH};
        for (int total : totals) {
            // Only total_score varies; the part scores are all 0, so the level follows the total
            // alone.
            c.addRow(new Object[]{"p", 0f, 0f, 0f, 0f, total});
        }
        for (int i = 0; c.moveToNext(); i++) {
            assertEquals("total " + totals[i], expected[i], Metabo.fromCursor(c).metaboLevel());
        }
    }
}
