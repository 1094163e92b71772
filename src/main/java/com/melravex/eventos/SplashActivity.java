package com.melravex.eventos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.models.Theme;
import com.melravex.eventos.responses.TabListResponse;
import com.melravex.eventos.responses.ThemeResponse;
import com.melravex.eventos.utils.Api;
import com.melravex.eventos.utils.RestClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Splash screen: registers with GCM, loads the theme and then the tabs, and opens MainActivity
 * once the tabs have answered and 2 s have passed since the image loaded (or failed to).
 */
public class SplashActivity extends Activity {
    private static final String TAG = Activity.class.getName();
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    // Permite cargar la imagen del servidor.
    private Target target;
    private ImageView imageView;
    // Handler personalizado
    private Handler customHandler = new Handler();
    /**
     * canShowTabs and canHideSplash gate hideSplash; whichever is set second calls it. Retrofit 1
     * callbacks and the handler both run on the main thread.
     */
    private boolean canShowTabs;
    private boolean canHideSplash;
    private long startTime;
    private boolean dataRequested;
    private String imageUrl;
    /*Registro en google play services.*/
    private GoogleCloudMessaging gcm;
    private String regid;
    private Runnable refreshImageThread = new Runnable() {
        @Override
        public void run() {
            customHandler.removeCallbacks(refreshImageThread);
            Picasso.with(SplashActivity.this).load(imageUrl).into(target);
        }
    };
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            customHandler.removeCallbacks(updateTimerThread);
            canHideSplash = true;
            if (canShowTabs) {
                hideSplash();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        imageView = (ImageView) findViewById(R.id.imageView);
        // Without Play Services there is no GCM registration, but the theme and tabs still load.
        if (checkPlayServices()) {
            Context context = ApplicationContextProvider.getContext();
            gcm = GoogleCloudMessaging.getInstance(this);
            /*Mirar si devuelve algun token*/
            regid = ApplicationContextProvider.getRegistrationId(context);
            /*Si no hay registro guardado, registrar en segundo plano*/
            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            CharSequence text = "El dispositivo no tiene Google Play Services";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(getBaseContext(), text, duration);
            toast.show();
        }

        // Reference point for the 1500 ms minimum before the splash image load starts.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on the first onStart only: after a stop and restart the requests already under
        // way go on, so the main screen is opened once.
        if (!dataRequested) {
            dataRequested = true;
            startApp();
        }
    }

    private void startApp() {
        loadData();
    }

    private void loadData() {
        RestClient.get().theme(new Callback<ThemeResponse>() {
            @Override
            public void success(ThemeResponse themeResponse, Response response) {
                final Theme theme = themeResponse.getData();
                ApplicationContextProvider app = (ApplicationContextProvider) getApplicationContext();
                app.setAppTheme(theme);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashWithTheme(theme);
                    }
                });
                // Tabs are requested after the theme answers, whether it succeeds or fails.
                loadTabs();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "theme error: " + error.getMessage());
                // Without a theme there is no splash image, so the 2 s timer starts now.
                customHandler.postDelayed(updateTimerThread, 2000);
                loadTabs();
            }
        });
    }

    private void loadTabs() {
        RestClient.get().tabList(new Callback<TabListResponse>() {
            @Override
            public void success(TabListResponse tabListResponse, Response response) {
                /*Guarda la lista de tabs en el DataSet, que es un singleton (getInstance)*/
                DataSet.getInstance().tabList = tabListResponse.getList();
                canShowTabs = true;
                if (canHideSplash) {
                    hideSplash();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "error: " + error.getMessage());
                // MainActivity shows no tabs when the list is null, so the splash still hides.
                canShowTabs = true;
                if (canHideSplash) {
                    hideSplash();
                }
            }
        });
    }

    private void hideSplash() {
        mainScreen();
    }

    private void loadSplashWithTheme(Theme theme) {
        // Stored in a field because Picasso holds Targets only weakly.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
                // The 2 s timer starts once the image has loaded, or failed to.
                customHandler.postDelayed(updateTimerThread, 2000);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.i(TAG, "onPrepareLoad");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.i(TAG, "onBitmapFailed");
                customHandler.postDelayed(updateTimerThread, 2000);
            }
        };
        String server = Api.MEDIA_SERVER;
        imageUrl = server + theme.getSplash();
        long endTime = System.currentTimeMillis();
        // E.g. 400 ms since onCreate gives 1500 - 400 = 1100 ms of delay; 1600 ms gives -100, so
        // the load starts at once.
        long diffTime = 1500 - (endTime - startTime);
        if (diffTime > 0) {
            customHandler.postDelayed(refreshImageThread, diffTime);
        } else {
            Picasso.with(this).load(imageUrl).into(target);
        }
    }

    private void mainScreen() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Facebook: Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Facebook: Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image load and timer still pending, so they don't run after the splash is gone.
        customHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID in the application's shared preferences.
     */
    private void registerInBackground() {
        // gcm.register blocks on the network, so it runs off the main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    /*Aqui se guarda a regsistration id*/
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getBaseContext());
                    }


                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // Store in preferences -> SharedPreferences

                    Context context = ApplicationContextProvider.getContext();
                    SharedPreferences prefs =
                            context.getSharedPreferences(context.getString(R.string.PREFERENCES_NAME), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stored under "deviceToken" in the PREFERENCES_NAME file, which is where
                    // storeRegistrationId reads it.
                    editor.putString("deviceToken", regid);
                    // Also where getRegistrationId reads it, so the next start skips registration.
                    ApplicationContextProvider.getGCMPreferences(context).edit()
                            .putString(ApplicationContextProvider.PROPERTY_REG_ID, regid)
                            .putInt(ApplicationContextProvider.PROPERTY_APP_VERSION,
                                    ApplicationContextProvider.getAppVersion(context))
                            .commit();

                    // commit() blocks until written; this code runs on the worker thread.
                    if (editor.commit()) {
                        // SE AGREGO EL AÑADIDO CORRECTAMENTE
                    }

                    // Skips the server call once an earlier success has set the flag.
                    Boolean isRegisteredDevice = prefs.getBoolean("isRegisteredDevice", false);
                    if (!isRegisteredDevice) {
                        ApplicationContextProvider.storeRegistrationId(getBaseContext());
                    }
                } catch (IOException ex) {
                    // On IOException nothing is stored and nothing retries.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {
                // finish() called from onCreate skips onStart, so no data is loaded.
                finish();
            }
            return false;
        }
        return true;
    }
}
