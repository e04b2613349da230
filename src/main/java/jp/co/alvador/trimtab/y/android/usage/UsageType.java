/*
 * Maps each usage kind the app reads to the stats library's record type, which
 * UsageRecordQuery.query hands to the library; launches are the only kind.
 */
package jp.co.alvador.trimtab.y.android.usage;

import pe.rendarex.stats.AppApeStats;

/**
 * Kinds of usage records, each read from its kind of stats library record.
 */
public enum UsageType {
    LAUNCH(AppApeStats.Type.APP_LAUNCHES);

    /**
     * Package-private, so code outside this package can't read it.
     */
    final AppApeStats.Type statsType;

    UsageType(AppApeStats.Type statsType) {
        this.statsType = statsType;
    }
}
