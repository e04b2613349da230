// Stand-in for Google Play services' com.google.android.gms.common
// .GooglePlayServicesRepairableException (not served): Play services need the user to repair them.
package com.google.android.gms.common;

/**
 * Extends Exception directly with no connection status code, unlike the Play services class, which
 * extends UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
