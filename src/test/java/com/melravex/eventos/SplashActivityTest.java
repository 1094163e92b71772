/*
 * Runs SplashActivity under Robolectric and checks its start-up work: loading the tab list into
 * DataSet, showing the splash image, opening MainActivity after a delay, starting the stub Fabric
 * and AppEventsLogger, and registering the device. Two preference stores are involved: the default
 * shared preferences hold the GCM registration id and app version, and the app's named preferences
 * hold deviceToken and isRegisteredDevice. What the server received is read back through
 * devicesSent, so a test can count how often the device was posted. Each test first sets up the
 * device (Play services installed or not, stored preferences, deleted served files) and then
 * starts a splash.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.melravex.eventos.models.DataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The splash start and the device registration. */
public class SplashActivityTest extends AppTestBase {

    /**
     * The application context, which the tests cast to ApplicationContextProvider to read and
     * reset the theme.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Store read through the PROPERTY_REG_ID and PROPERTY_APP_VERSION keys.
     */
    private SharedPreferences gcmPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The app's own store named by PREFERENCES_NAME, which holds deviceToken and
     * isRegisteredDevice.
     */
    private SharedPreferences appPreferences() {
        return app.getSharedPreferences(app.getString(R.string.PREFERENCES_NAME), Context.MODE_PRIVATE);
    }

    /** Starts the splash and runs it until it opens the main screen. */
    private SplashActivity runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(splash::isFinishing);
        return splash;
    }

    @Test
    public void startShowsSplashLoadsTabsAndOpensMain() {
        install("com.google.android.gms");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.imageView);
        // Tabs come first: tabList stays null until the served list is in, and that list has four
        // tabs, while the image is still empty at this point.
        runUntil(() -> DataSet.getInstance().tabList != null);
        assertEquals(4, DataSet.getInstance().tabList.size());
        assertNull("the splash image waits 1.5 s", image.getDrawable());

        runUntil(() -> image.getDrawable() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Timing: no activity may start within 1.9 s of the image showing; with main due 2 s after
        // the image, the remaining 100 ms are left for runUntil to see the finish.
        step(1900);
        assertNull("main opens 2 s after the image", shadowOf(splash).getNextStartedActivity());
        runUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The theme loaded at start carries the splash path that the image came from.
        assertEquals("/img/splash.png", ((ApplicationContextProvider) app).getAppTheme().getSplash());
        // The stub Fabric logs under the tag Fabric for each kit, and the stub AppEventsLogger
        // logs activateApp and deactivateApp, which is how the test sees that each was called.
        assertFalse(ShadowLog.getLogsForTag("Fabric").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("activateApp")));
        // A second splash is paused to see that the pause leads to deactivateApp.
        Robolectric.buildActivity(SplashActivity.class).setup().pause();
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("deactivateApp")));
    }

    @Test
    public void opensMainWhenSplashImageTabsOrThemeFail() throws Exception {
        // Three failures in turn (splash image, tab list, theme); main must open after each.
        Files.delete(CONTENT.resolve("img/splash.png"));
        runSplash();
        assertEquals(4, DataSet.getInstance().tabList.size());

        Files.delete(CONTENT.resolve("tab-list.json"));
        // tabList is cleared first, so a null afterwards proves that this run's load failed and is
        // not left over from the earlier run.
        DataSet.getInstance().tabList = null;
        runSplash();
        assertNull(DataSet.getInstance().tabList);

        Files.delete(CONTENT.resolve("tema.json"));
        // The tab list is restored from the stubs copy so that only the theme is missing, and the
        // theme is reset so that a null after the run proves its load failed.
        Files.copy(Paths.get("stubs/server/content/tab-list.json"), CONTENT.resolve("tab-list.json"));
        ((ApplicationContextProvider) app).setAppTheme(null);
        SplashActivity splash = runSplash();
        assertNull(((ApplicationContextProvider) app).getAppTheme());
        assertEquals(4, DataSet.getInstance().tabList.size());
        // MainActivity must also start from the splash's intent while there is no theme.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    @Test
    public void registersDeviceWithGcmAndServerOnce() throws Exception {
        install("com.google.android.gms");
        // A fixed ANDROID_ID, so the posted form can be checked for deviceuid=a1b2c3.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        runSplash();
        // Registration ends with the app's flag set; the id and the token are read only after
        // that.
        runUntil(() -> appPreferences().getBoolean("isRegisteredDevice", false));

        String id = gcmPreferences().getString(ApplicationContextProvider.PROPERTY_REG_ID, "");
        assertFalse(id.isEmpty());
        assertEquals(id, appPreferences().getString("deviceToken", ""));
        assertEquals(1, devicesSent().size());
        // The form is decoded before matching because the posted form is URL-encoded; devicename=
        // is checked only for presence, since its value depends on the device.
        String form = URLDecoder.decode(devicesSent().get(0), "UTF-8");
        assertTrue(form, form.contains("os=android") && form.contains("devicetoken=" + id)
                && form.contains("appname=Eventos") && form.contains("appversion=1.0")
                && form.contains("deviceuid=a1b2c3") && form.contains("devicemodel=" + Build.MODEL)
                && form.contains("deviceversion=" + Build.VERSION.RELEASE) && form.contains("devicename="));

        // A stored id for the same app version skips GCM and the server.
        runSplash();
        // Half a second after the second run, the id must be unchanged and only one form sent, so
        // no late GCM call or post happened.
        step(500);
        assertEquals(id, gcmPreferences().getString(ApplicationContextProvider.PROPERTY_REG_ID, ""));
        assertEquals(1, devicesSent().size());
    }

    @Test
    public void newAppVersionRegistersAgainButRegisteredDeviceIsNotSentAgain() throws Exception {
        install("com.google.android.gms");
        // The stored id "old" belongs to app version 0, while the running version is 1 (asserted
        // below), so the mismatch forces a new GCM registration.
        gcmPreferences().edit().putString(ApplicationContextProvider.PROPERTY_REG_ID, "old")
                .putInt(ApplicationContextProvider.PROPERTY_APP_VERSION, 0).commit();
        // With the device flagged as registered, the new id must not be posted to the server.
        appPreferences().edit().putBoolean("isRegisteredDevice", true).commit();

        runSplash();
        runUntil(() -> !"old".equals(gcmPreferences().getString(ApplicationContextProvider.PROPERTY_REG_ID, "")));
        assertEquals(1, gcmPreferences().getInt(ApplicationContextProvider.PROPERTY_APP_VERSION, 0));
        // 500 ms gives a post, if one were made, time to show up in devicesSent.
        step(500);
        assertTrue(devicesSent().isEmpty());
    }

    @Test
    public void withoutPlayServicesShowsDialogAndToastAndStillLoads() throws Exception {
        // No install call, so Play services is missing: the stub reports SERVICE_MISSING, which it
        // counts as recoverable, so an error dialog is shown.
        SplashActivity splash = runSplash();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("El dispositivo no tiene Google Play Services", ShadowToast.getTextOfLatestToast());
        // The missing services block nothing else: main still opens and the tabs still load, while
        // no GCM id is stored and no device is posted.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(4, DataSet.getInstance().tabList.size());
        assertTrue(gcmPreferences().getString(ApplicationContextProvider.PROPERTY_REG_ID, "").isEmpty());
        assertTrue(devicesSent().isEmpty());
    }
}
