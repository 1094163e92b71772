/* Stand-in for Google Play services (stubs/): a plain replacement, written from the app's calls. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
