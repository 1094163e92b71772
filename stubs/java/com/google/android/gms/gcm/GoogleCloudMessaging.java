/* Stand-in for Google Play services (stubs/): a plain replacement, written from the app's calls. */
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** A new registration id for the first sender; needs the Play services app on the device. */
    public String register(String... senderIds) throws IOException {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Made locally from the sender id and a UUID; the real call asks the GCM servers.
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
