package jp.co.alvador.trimtab.y.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.alvador.trimtab.TestUtil;
import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.app.android.service.MainService;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.schedulers.Schedulers;
import stubs.api.ApiStub;

/**
 * The status score behind Home: metabo rows from popularity, CPU, usage ranks and package sizes,
 * the running-app bonus, and the popularity retry through MainService.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    static final String PUZZLE = "com.example.store.puzzle";
    static final String NEWS = "com.example.store.news";
    static final String OTHER = "org.example.other";
    static final long MB = 1024 * 1024L;
    static final File PS_FILE = new File("target/ps-processes.txt");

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
        PS_FILE.getParentFile().mkdirs();
        Files.write(PS_FILE.toPath(), ("4101 " + PUZZLE + "\n").getBytes());
    }

    @After
    public void tearDown() {
        PS_FILE.delete();
    }

    @Test
    public void scoreWeighsRanksSizesAndPopularityAndAddsRunningApps() {
        String now = DateFormats.now();
        db.execSQL("INSERT INTO popularity VALUES (?, ?, ?)", new Object[]{PUZZLE, 5.0f, now});
        db.execSQL("INSERT INTO popularity VALUES (?, ?, ?)", new Object[]{NEWS, 2.5f, now});
        db.execSQL("INSERT INTO cpu_usage VALUES (?, ?, ?, ?)", new Object[]{now, PUZZLE, 300, 1});
        db.execSQL("INSERT INTO cpu_usage VALUES (?, ?, ?, ?)", new Object[]{now, NEWS, 200, 2});
        // Five packages in the usage history, so usage is ranked: PUZZLE second.
        String[] used = {"x.one", PUZZLE, "x.two", "x.three", "x.four"};
        for (int i = 0; i < used.length; i++) {
            db.execSQL("INSERT INTO app_usage (date, package_name, last_used_time, count) VALUES (?, ?, 0, ?)",
                    new Object[]{now, used[i], 50 - 10 * i});
        }

        // PUZZLE: cpu 1, size 0.95, usage 2/3, popularity 1 -> 617; NEWS: cpu 2/3, size 0.25,
        // usage 0, popularity 0.5 -> 721; OTHER has no popularity and is not scored.
        assertEquals((int) ((617 + 721) / 20.0f + 5), score());
        Map<String, Integer> levels = new HashMap<>();
        Cursor c = db.rawQuery("SELECT * FROM metabo", null);
        while (c.moveToNext()) {
            Metabo m = Metabo.fromCursor(c);
            assertEquals(PUZZLE.equals(m.packageName) ? 617 : 721, m.calculateMetabo());
            levels.put(m.packageName, m.metaboLevel());
        }
        c.close();
        assertEquals(2, levels.size());
        assertEquals(Metabo.LOW, (int) levels.get(PUZZLE));
        assertEquals(Metabo.MIDDLE, (int) levels.get(NEWS));
    }

    @Test
    public void emptyPopularityFailsUntilMainServiceFetchesAndSavesIt() throws Exception {
        assertTrue(score() instanceof Exception);

        ApiStub.start();
        MainService service = Robolectric.buildService(MainService.class).create().get();
        AtomicReference<Object> saved = new AtomicReference<>();
        service.loadPopularities()
                .compose(Data.getInstance().getSavePopularityTransformer(app))
                .subscribeOn(Schedulers.io())
                .subscribe(saved::set, saved::set);
        TestUtil.waitFor(() -> saved.get() != null);

        Map<String, Float> stored = Popularity.toMap(Data.getInstance().retrievePopularity(app));
        assertEquals(2, stored.size());
        assertEquals(4.6f, stored.get(PUZZLE), 0.001f);
        assertEquals(4.2f, stored.get(NEWS), 0.001f);
        assertFalse(stored.containsKey(OTHER));
        Object again = score();
        assertTrue(again instanceof Integer && (Integer) again > 5);
    }

    @Test
    public void metaboLevelBounds() {
        MatrixCursor c = new MatrixCursor(new String[]{"package_name", "battery_score",
                "storage_score", "usage_score", "popularity_score", "total_score"});
        int[] totals = {0, 1, 630, 631, 800, 801, 1000};
        int[] expected = {Metabo.MEASURING, Metabo.LOW, Metabo.LOW, Metabo.MIDDLE, Metabo.MIDDLE,
                Metabo.HIGH, Metabo.HIGH};
        for (int total : totals) {
            c.addRow(new Object[]{"p", 0f, 0f, 0f, 0f, total});
        }
        for (int i = 0; c.moveToNext(); i++) {
            assertEquals("total " + totals[i], expected[i], Metabo.fromCursor(c).metaboLevel());
        }
    }

    private Object score() {
        AtomicReference<Object> result = new AtomicReference<>();
        Observable<Integer> score = Data.getInstance().score(app);
        score.subscribe(result::set, result::set);
        TestUtil.waitFor(() -> result.get() != null);
        return result.get();
    }
}
