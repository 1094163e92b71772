/* Stand-in for the Facebook SDK (stubs/): a plain replacement, written from the app's calls; it calls no server. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Null before sdkInitialize; the real SDK throws then.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
