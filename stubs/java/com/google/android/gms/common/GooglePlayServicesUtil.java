/* Stand-in for Google Play services (stubs/): a plain replacement, written from the app's calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** SUCCESS when the Play services app is installed on the device, else SERVICE_MISSING. */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** A missing Play services app can be installed by the user. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // errorCode and requestCode are ignored and OK just closes the dialog; the real dialog
        // leads the user to install Play services.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Esta aplicación necesita Google Play services, que no está instalado en el dispositivo.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
