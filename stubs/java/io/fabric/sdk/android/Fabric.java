// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash reporting, not served): starting it
// with its kits does nothing; no crash report is collected or sent.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Returns void, unlike Fabric's with, which returns the Fabric instance it set up.
     */
    public static void with(Context context, Kit... kits) {
        // Nothing to start: crash reporting is not rebuilt here.
    }
}
