// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served): a kit Fabric is started with.
package io.fabric.sdk.android;

/**
 * Not generic and with no abstract members, unlike Fabric's Kit<Result>.
 */
public abstract class Kit {
}
