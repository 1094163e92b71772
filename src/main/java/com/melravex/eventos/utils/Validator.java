/*
 * Reports whether a given Facebook app package is installed by asking PackageManager for its
 * application info and treating NameNotFoundException as not installed.
 */
package com.melravex.eventos.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Validator {

    public static Boolean isFacebookLiteInstalled(Context context) {

        PackageManager mPackageManager = context.getPackageManager();
        Boolean facebookApp = false;
        try {
            // Only the success of the lookup matters: the returned info is discarded, and flag 0
            // asks for no extra data.
            mPackageManager.getApplicationInfo("com.facebook.lite", 0);
            facebookApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            facebookApp = false;
        }
        return facebookApp;
    }

    public static Boolean isFacebookInstalled(Context context) {

        PackageManager mPackageManager = context.getPackageManager();
        Boolean facebookApp = false;
        try {
            // Same check against a different package name; Share relies on this one to pick its
            // warning message.
            mPackageManager.getApplicationInfo("com.facebook.katana", 0);
            facebookApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            facebookApp = false;
        }
        return facebookApp;
    }
}
