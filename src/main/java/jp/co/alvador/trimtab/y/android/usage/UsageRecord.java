/*
 * Holds one usage record's package name and time, both set once in the constructor;
 * UsageRecordQuery builds these from the stats library's raw records.
 */
package jp.co.alvador.trimtab.y.android.usage;

import java.util.Date;

/**
 * One use of a package, at usedAt.
 */
public class UsageRecord {

    public final String packageName;
    public final Date usedAt;

    public UsageRecord(String packageName, Date usedAt) {
        this.packageName = packageName;
        this.usedAt = usedAt;
    }
}
