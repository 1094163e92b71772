package com.melravex.eventos;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.melravex.eventos.models.Device;
import com.melravex.eventos.models.Theme;
import com.melravex.eventos.responses.RegisterDeviceResponse;
import com.melravex.eventos.utils.RestClient;

import io.fabric.sdk.android.Fabric;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Application subclass holding process-wide static state: the application context and the theme
 * fetched by SplashActivity.
 */
public class ApplicationContextProvider extends Application {
    private static final String TAG = "Melravex";


    /*Propiedades dentro de shared preferences*/
    /*ID del Registro por default en SharedPreferences*/
    public static final String PROPERTY_REG_ID = "registration_id";
    /*Propiedad para saber la version de la aplicacion dentro de shared preferences*/
    public static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Set in onCreate, so static callers get null if they run before Application.onCreate.
     */
    private static Context sContext;
    /**
     * Static so the theme set in SplashActivity is still there in MainActivity; it is null again
     * after the process restarts.
     */
    private static Theme theme;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        /*Guardar el context de la aplicacion como context generico (Singleton)*/
        ApplicationContextProvider.sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Permite obtener el registro dentro del sharedpreferences
     * Se usa para poder saber si ya existe dentro de sharedpreferences.
     * */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // An empty string, not null, means nothing is stored; callers test isEmpty().
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if the app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;

    }

    /*Este método obtiene la información del dispositivo del usuario, hasta un objeto final DEVICE*/
    public static void storeRegistrationId(Context context) {
        // Reads the token from the PREFERENCES_NAME file, not the default preferences that
        // getGCMPreferences returns; the two are separate stores.
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.PREFERENCES_NAME),
                Context.MODE_PRIVATE);
        String device_token = prefs.getString("deviceToken", "");
        // Without a stored token nothing is sent, and nothing here retries later.
        if (device_token != null && device_token.length() != 0) {
            final Device device = new Device();
            device.setAppname(Device.getAppName());
            device.setAppversion(Device.getAppVersion());
            device.setDeviceuid(Device.getUID());
            device.setDevicename(Device.getName());
            device.setDevicemodel(Device.getModel());
            device.setDeviceversion(Device.getModelVersion());
            device.setOs("android");
            device.setDevicetoken(device_token);
            // Asynchronous: the callbacks run after this method returns, so success re-fetches the
            // application context instead of using the caller's context.
            RestClient.get().registerDevice(device.getMap(), new Callback<RegisterDeviceResponse>() {
                @Override
                public void success(RegisterDeviceResponse registerDeviceResponse, Response response) {
                    Log.e("MELRAVEX", "Registrado");
                    // Mark the device as registered
                    Context context = getContext();
                    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.PREFERENCES_NAME), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // SplashActivity checks this flag so the device is not sent to the server
                    // again.
                    editor.putBoolean("isRegisteredDevice", true);
                    if (editor.commit()) {
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the flag stays unset, so the next GCM registration in
                    // SplashActivity sends the device again.
                    Log.e("MELRAVEX", "No Registrado");
                }
            });
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    public static SharedPreferences getGCMPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Null until SplashActivity's theme request succeeds.
     */
    public Theme getAppTheme() {
        return theme;
    }

    public void setAppTheme(Theme theme) {
        ApplicationContextProvider.theme = theme;
    }
}
