// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): keeps the kits it is started
// with for the application; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Starts Fabric with kits, once per application. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        Context app = context.getApplicationContext();
        if (singleton == null || singleton.context != app) {
            singleton = new Fabric(app, Collections.unmodifiableList(Arrays.asList(kits)));
        }
        return singleton;
    }
}
