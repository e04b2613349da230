/*
 * Acts as one shared data layer over an SQLite database wrapped by SqlBrite, joining the list of
 * launchable apps with stored CPU, usage, popularity and score rows. aggregate computes a score
 * per app, emits it and writes it into the metabo table in one transaction. score keeps the twenty
 * highest of those values, averages them and adds a bonus for each bonus item. metaboApps, metabo,
 * ojiCollections and checkHasNewCollection are SqlBrite queries that emit again whenever their
 * table is triggered through the BriteDatabase. aggregate fails while the popularity table is
 * empty, so popularity has to be saved first through getSavePopularityTransformer.
 */
package jp.co.alvador.trimtab.y.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import com.squareup.sqlbrite.BriteDatabase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alvador.trimtab.android.util.AppQuery;
import jp.co.alvador.trimtab.android.util.AppSizes;
import jp.co.alvador.trimtab.y.android.util.BonusItems;
import jp.co.alvador.trimtab.android.util.DateFormats;
import jp.co.alvador.trimtab.android.util.RewardCounter;
import jp.co.alvador.trimtab.y.android.Application;
import jp.co.alvador.trimtab.y.android.db.DatabaseManager;
import jp.co.alvador.trimtab.y.android.power.white.R;

public class Data {

    private static Data sInstance = null;

    /**
     * Creates the one shared instance on the first call and returns it after that; the private
     * constructor stops other code from making more.
     */
    public static Data getInstance() {
        if (sInstance == null) {
            sInstance = new Data();
        }
        return sInstance;
    }

    private Data() {}

    /**
     * Built on the first getDb call from the application context of whatever context is passed;
     * later calls reuse it and ignore their context argument.
     */
    private BriteDatabase db = null;
    private BriteDatabase getDb(Context context) {
        if (db == null) {
            db = DatabaseManager.getDatabase(
                    DatabaseManager.getSqlBrite(),
                    DatabaseManager.getHelper((Application) context.getApplicationContext())
            );
        }
        return db;
    }

    /**
     * The daily reward counter returns an index; only a positive one adds one to that collection
     * row. Zero is filtered out here, though updateOjiCollectionCount itself lets zero through.
     */
    public void updateOjiCollectionIfNeeded(Context context) {
        long index = RewardCounter.claimDailyReward(context);
        if (0 < index) {
            updateOjiCollectionCount(context, index, 1);
        }
    }

    /**
     * Both inner streams run on the io scheduler and zip waits for both results, so an error from
     * aggregate, such as an empty popularity table, reaches the subscriber instead of a score.
     */
    public Observable<Integer> score(final Context context) {
        final Context appContext = context.getApplicationContext();
        // Negating first - second sorts the scores in descending order, so take(20) keeps the
        // twenty highest.
        return Observable.zip(
                aggregate(context)
                .toSortedList((Integer first, Integer second) -> -(first - second))
                .flatMap(list -> Observable.from(list))
                .take(20)
                .reduce(0, (accumulate, value) -> accumulate + value)
                .subscribeOn(Schedulers.io()),
                BonusItems.load(appContext)
                .flatMap(list -> Observable.from(list))
                .count()
                .subscribeOn(Schedulers.io()),
                (Integer sum, Integer count) -> {
                    // With no scores emitted the sum stays 0 and the result is 0, however many
                    // bonus items exist.
                    if (sum == 0) {
                        return 0;
                    }
                    // The divisor is always 20, even when fewer apps were scored. For example, a
                    // top-twenty sum of 12500 with 3 bonus items gives 12500 / 20 + 3 * 5 = 625 +
                    // 15 = 640.
                    return (int) (sum / 20.0f + count * 5);
                }
        ).subscribeOn(Schedulers.io());
    }

    public Observable<Integer> aggregate(final Context context) {
        final Context appContext = context.getApplicationContext();
        // The app list is read when the Observable is built, on the caller's thread; the rest of
        // the work runs only when it is subscribed.
        final List<App> apps = AppQuery.getLaunchableApps(appContext, false, true);
        return Observable.create(
                (Subscriber<? super Integer> subscriber) -> {

                    // The readiness check comes before any work, so with no popularity rows
                    // nothing is emitted or written.
                    final List<Popularity> popularityList = retrievePopularity(appContext);
                    if (popularityList.isEmpty()) {
                        subscriber.onError(new Exception("popularity score has not been ready yet."));
                        return;
                    }

                    final List<String> cpuList = packageNamesSortedByCpuUsage(appContext);
                    final List<String> usageList = packageNamesSortedByAppUsage(appContext);

                    final Map<String, Float> appSizes = AppSizes.loadAppSizes(appContext, apps);
                    final Map<String, Float> popularity = Popularity.toMap(popularityList);

                    final String now = DateFormats.now();
                    final Application application = (Application) appContext;
                    // Writes go through the helper's writable database, not through the cached
                    // BriteDatabase.
                    final SQLiteDatabase db = DatabaseManager.getHelper(application).getWritableDatabase();

                    // The usage list only has apps with usage rows from the last 120 days.
                    int usageHistorySize = usageList.size();
                    try {
                        db.beginTransaction();

                        for (App app : apps) {
                            String pkg = app.packageName;

                            float batteryScore = AppSizes.getRankScore(pkg, apps.size(), cpuList);
                            float storageScore = appSizes.get(app.packageName);
                            // With fewer than five apps in the usage history the usage rank is not
                            // used and every app gets the neutral 0.5.
                            float usageScore = (5 > usageHistorySize) ?
                                    0.5f :
                                    AppSizes.getRankScore(pkg, apps.size(), usageList);
                            // Apps with no popularity entry are skipped: they are neither emitted
                            // nor stored.
                            if (popularity.containsKey(pkg)) {
                                // Dividing by 5 puts popularity on the same scale as the other
                                // scores, for example a popularity of 4 becomes 0.8.
                                float popularityScore = popularity.get(pkg) / 5;

                                // Weighted battery, storage, usage and popularity scores, offset by 250
                                int totalScore = (int) (750.0f * (
                                                0.75f * batteryScore +
                                                0.85f * storageScore +
                                                1.2f  * (1 - usageScore) +
                                                1.2f  * (1 - popularityScore))
                                                / 4.0f)
                                + 250;
                                // With all four scores 0.5 the weighted sum is 2.0, so the total
                                // is 750 * 2.0 / 4 + 250 = 625. Raising the usage or popularity
                                // score lowers the total because they enter as 1 - x.
                                subscriber.onNext(totalScore);

                                // Each row in one run gets the same timestamp, taken once before
                                // the loop.
                                db.execSQL("INSERT OR REPLACE INTO metabo ( package_name, battery_score, storage_score, usage_score, popularity_score, total_score, timestamp) VALUES (?, ?, ?, ?, ?, ?, ?);",
                                        new Object[]{app.packageName, batteryScore, storageScore, usageScore, popularityScore, totalScore, now});
                            }
                        }

                        // The commit happens when endTransaction runs in the finally block; an
                        // exception in the loop skips this line, so all of the inserts are rolled
                        // back. Scores have already been emitted through onNext before that
                        // commit.
                        db.setTransactionSuccessful();
                        subscriber.onCompleted();

                    } finally {
                        db.endTransaction();
                    }

                }
        );
    }

    /**
     * combineLatest joins the app list, emitted once, with the metabo table, which emits again on
     * each trigger. Each new table snapshot therefore rebuilds the whole list against the same
     * apps.
     */
    public Observable<List<MetaboApp>> metaboApps(Context context) {
        return Observable.combineLatest(
                Observable.create((Subscriber<? super List<App>> subscriber) -> {
                    List<App> apps = AppQuery.getLaunchableApps(
                            context.getApplicationContext(), true, true
                    );
                    subscriber.onNext(apps);
                    subscriber.onCompleted();
                }),
                getDb(context)
                        .createQuery("metabo", "SELECT * FROM metabo;")
                        .map(query -> {
                            // The map is keyed by package name, so if two rows share a package
                            // name the later one wins.
                            Map<String, Metabo> metabos = new HashMap<>();
                            Cursor c = query.run();
                            if (c != null) {
                                try {
                                    while (c.moveToNext()) {
                                        Metabo metabo = Metabo.fromCursor(c);
                                        metabos.put(metabo.packageName, metabo);
                                    }
                                } finally {
                                    c.close();
                                }
                            }
                            return metabos;
                        }),
                (List<App> apps, Map<String, Metabo> metaboMap) -> {
                    List<MetaboApp> result = new ArrayList<>();
                    for (App app: apps) {
                        MetaboApp ma;
                        // Apps with no stored score still appear, built with MetaboApp.create(app)
                        // without metabo data.
                        if (metaboMap.containsKey(app.packageName)) {
                            ma = MetaboApp.create(app, metaboMap.get(app.packageName));
                        } else {
                            ma = MetaboApp.create(app);
                        }
                        result.add(ma);
                    }
                    // Negating the difference sorts the list so the highest calculateMetabo value
                    // comes first.
                    Collections.sort(result, (p1, p2) ->
                            -(p1.calculateMetabo() - p2.calculateMetabo()));

                    return result;
                }
        );
    }

    /**
     * Emits once on subscription and again each time the metabo table is triggered.
     */
    public Observable<Metabo> metabo(Context context, final String packageName) {
        return getDb(context)
                .createQuery("metabo",
                    "SELECT * FROM metabo WHERE package_name = ?;",
                    packageName)
                .map(query -> {
                    Cursor c = query.run();
                    try {
                        // A missing row does not produce an error: a new Metabo is returned with
                        // only packageName set.
                        if (c != null && c.moveToFirst()) {
                            return Metabo.fromCursor(c);
                        } else {
                            Metabo metabo = new Metabo();
                            metabo.packageName = packageName;
                            return metabo;
                        }
                    } finally {
                        if (c != null) c.close();
                    }
                });
    }

    /**
     * Takes last_used_time from the newest row by date, or 0 when the package has no row or the
     * cursor is null.
     */
    public Observable<Long> lastUsedTime(Context context, String packageName) {
        return getDb(context)
                .createQuery("app_usage",
                        "SELECT last_used_time FROM app_usage WHERE package_name=? ORDER BY date DESC LIMIT 1;",
                        packageName)
                .map(query -> {
                    Cursor c = query.run();
                    if (c == null) return 0L;
                    try {
                        if (c.moveToFirst()) {
                            return c.getLong(
                                    c.getColumnIndex(
                                            "last_used_time"));
                        } else {
                            return 0L;
                        }
                    } finally {
                        c.close();
                    }
                });
    }

    public Observable.Transformer<List<Popularity>, List<Popularity>> getSavePopularityTransformer(Context context) {
        final Application application = (Application) context.getApplicationContext();
        return observable -> {
            // now is computed once, when the transformer is applied, not for each list, so every
            // list passing through that chain gets the same timestamp.
            String now = DateFormats.now();
            return observable.map(list -> {
                final SQLiteDatabase db = DatabaseManager.getHelper(application).getWritableDatabase();
                // All rows of a list are written in one transaction, so a failure partway through
                // stores none of them.
                db.beginTransaction();
                try {
                    for (Popularity p: list) {
                        db.execSQL("INSERT OR REPLACE INTO popularity ( package_name,popularity,timestamp) VALUES (?, ?, ?);",
                                new Object[] {p.packageName, p.popularity, now});
                    }
                    db.setTransactionSuccessful();

                } finally {
                    db.endTransaction();
                }
                // The list is passed on unchanged, so the save can sit in the middle of a chain.
                return list;
            });
        };
    }

    /**
     * Orders packages by average ticks per recorded insert, highest first; aggregate passes this
     * order to AppSizes.getRankScore as the battery ranking.
     */
    private List<String> packageNamesSortedByCpuUsage(Context context) {
        List<String> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = getDb(context).query("SELECT package_name, SUM(ticks) / SUM(insert_count) AS ave_ticks FROM cpu_usage GROUP BY package_name ORDER BY ave_ticks DESC;");
            while (c.moveToNext()) {
                String pkg = c.getString(0);
                result.add(pkg);
            }
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    /**
     * Orders packages by total launch count over the last 120 days, most used first.
     */
    private List<String> packageNamesSortedByAppUsage(Context context) {
        Calendar cal = Calendar.getInstance();
        // Subtracting 120 days from now sets the lower bound of the window.
        cal.add(Calendar.DATE, -120);
        final Date date = cal.getTime();
        // The cutoff date is written into the SQL as a literal and compared through DATETIME, not
        // passed as a bind argument.
        String query = "SELECT package_name, SUM(count) AS total_usage FROM app_usage WHERE date >= DATETIME('"
                + DateFormats.format(date)
                + "') GROUP BY package_name ORDER BY total_usage DESC;";
        List<String> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = getDb(context).query(query);
            while (c.moveToNext()) {
                String pkg = c.getString(0);
                result.add(pkg);
            }
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    /**
     * Reads every popularity row synchronously; aggregate treats an empty result as the popularity
     * data not being ready yet.
     */
    public List<Popularity> retrievePopularity(Context context) {
        List<Popularity> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = getDb(context).query("SELECT * FROM popularity;");
            while (c.moveToNext()) {
                Popularity p = Popularity.fromCursor(c);
                result.add(p);
            }
        } finally {
            if (c != null) c.close();
        }
        return result;

    }

    /**
     * A null cursor gives an empty list, not an error; each trigger on oji_collection emits the
     * full table again.
     */
    public Observable<List<OjiCollection>> ojiCollections(Context context) {
        return getDb(context)
                .createQuery("oji_collection",
                        "SELECT * FROM oji_collection;")
                .map(query -> {
                    Cursor c = query.run();
                    if (c == null) return new ArrayList<>();
                    try {
                        List<OjiCollection> result = new ArrayList<>(c.getCount());
                        while (c.moveToNext()) {
                            result.add(OjiCollection.fromCursor(c));
                        }
                        return result;
                    } finally {
                        c.close();
                    }
                });
    }

    /**
     * Emits true while any row still has new_flag 1, and is re-checked each time oji_collection is
     * triggered.
     */
    public Observable<Boolean> checkHasNewCollection(Context context) {
        return getDb(context)
                .createQuery("oji_collection",
                        "SELECT * FROM oji_collection WHERE new_flag = 1;")
                .map(query -> {
                    Cursor c = query.run();
                    if (c == null) return false;
                    try {
                        return 0 != c.getCount();
                    } finally {
                        c.close();
                    }
                });
    }

    public void updateOjiCollectionCount(Context context, long index, int addend) {
        // A negative index means no reward and is ignored; zero passes this check.
        if (0 > index) return;
        // One statement adds to the count and marks the row new, so observers are triggered once.
        // new_flag 1 is what checkHasNewCollection looks for. checkCollection and
        // checkAllCollections set it back to 0.
        getDb(context).executeAndTrigger("oji_collection",
                "UPDATE oji_collection SET count = count + ?, new_flag = 1, timestamp = ? WHERE _id = ?;",
                addend, DateFormats.now(), index);
        // Each update also sends an analytics event whose label includes the collection index.
        Application application = (Application) context.getApplicationContext();
        Tracker tracker = application.getAppTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getString(R.string.ga_category_service))
                .setAction(context.getString(R.string.ga_action_get))
                .setLabel(String.format(context.getString(R.string.ga_label_collection_n), index))
                .build());
    }

    /**
     * Clears the new mark on one row; going through the BriteDatabase triggers the oji_collection
     * queries, such as checkHasNewCollection.
     */
    public void checkCollection(Context context, long index) {
        ContentValues cv = new ContentValues();
        cv.put("new_flag", 0);
        getDb(context).update(
                "oji_collection",
                cv,
                "_id = ?;",
                String.valueOf(index));
    }

    /**
     * Clears the new mark on every flagged row in one update, so checkHasNewCollection then emits
     * false.
     */
    public void checkAllCollections(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("new_flag", 0);
        getDb(context).update(
                "oji_collection",
                cv,
                "new_flag = ?;",
                "1");
    }

    /**
     * The claimed reward index is returned to the caller. A negative value changes nothing,
     * because updateOjiCollectionCount ignores it.
     */
    public long incrementTaskKill(Context context) {
        long reward = RewardCounter.claimTaskKillReward(context);
        updateOjiCollectionCount(context, reward, 1);
        return reward;
    }

    public long incrementUninstall(Context context) {
        // Same contract as incrementTaskKill, using the uninstall counter.
        long reward = RewardCounter.claimUninstallReward(context);
        updateOjiCollectionCount(context, reward, 1);
        return reward;
    }

}
