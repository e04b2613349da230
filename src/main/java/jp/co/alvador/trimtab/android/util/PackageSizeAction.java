package jp.co.alvador.trimtab.android.util;

import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription action which requests the size info about a package
 * through {@code PackageManager#getPackageSizeInfo}.
 */
final class PackageSizeAction implements Observable.OnSubscribe {
    /**
     * Private constructor
     */
    private PackageSizeAction(PackageManager packageManager, String packageName) {
        // Both values are fixed at creation so that each subscription re-issues the same size
        // request.
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    /**
     * Creates a new instance of the action.
     *
     * @param packageManager The {@link android.content.pm.PackageManager}.
     * @param packageName    The name of a package.
     * @return A new instance of the action.
     */
    public static Observable.OnSubscribe create(PackageManager packageManager, String packageName) {
        return new PackageSizeAction(packageManager, packageName);
    }

    private final PackageManager packageManager;

    private final String packageName;

    @Override
    public void call(Object subscriber) {
        // The subscriber is cast unchecked. Any other type fails here with ClassCastException.
        AppQuery.requestPackageSize(packageManager, packageName, (Subscriber) subscriber);
    }
}
