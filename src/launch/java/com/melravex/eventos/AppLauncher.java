/*
 * Boots the app on a Robolectric device that reports Play services and a fixed ANDROID_ID. It
 * waits for the splash screen to start its next activity, then builds that activity and prints its
 * title, the state of the four tab buttons and the text of each list row. run advances the device
 * clock and real time together, so both main-looper work and server answers get to happen. Any
 * reading that depends on the network must come after enough calls to run.
 */
package com.melravex.eventos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone with Google Play services would, with Robolectric as the device, and
 * prints what the main screen shows. Run by stubs/start-app.sh; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws InterruptedException {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registers the package with the shadow package manager, so lookups of it succeed as they
        // would on a phone that has it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Gives the device a fixed ANDROID_ID for any code that reads the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // Allows up to 300 steps of 100 ms, which is 30 s of device time, and stops as soon as the
        // splash has started an activity.
        for (int i = 0; i < 300 && next == null; i++) {
            run(1);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("The splash did not open the main screen within 30 s; is the server at "
                    + System.getProperty("eventos.server") + " running?");
        }
        System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());

        // setup runs create, start and resume, and the 30 steps that follow give the main screen 3
        // s of device time to load its data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(30);
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.lblTitle)).getText());
        int[] buttons = {R.id.btnNews, R.id.btnEvent, R.id.btnTrainer, R.id.btnInfo};
        for (int id : buttons) {
            View button = main.findViewById(id);
            System.out.println("Tab " + button.getContentDescription() + ": "
                    + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                    + (button.isSelected() ? ", selected" : ""));
        }
        // No tab is open, and so no list, when the server gave no tabs.
        ListView list = (ListView) main.findViewById(R.id.listView);
        Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // getView with no view to reuse builds a fresh row for each position, so the printed
            // texts are what that row would show.
            System.out.println("Row " + (i + 1) + ": " + texts(adapter.getView(i, null, list)));
        }
    }

    /** Lets the device run for steps of 100 ms of its clock, with the network on real time. */
    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The main looper only moves when idleFor is called, so this real pause is what lets
            // work on other threads finish between ticks.
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Walks depth first in child order: visible TextViews give their text, groups give their
        // children's texts, and any other view gives nothing.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
