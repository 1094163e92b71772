/*
 * The base class for the app's tests. It serves sample content from a temporary directory through
 * a stub server on a local port. Before each test it restores that content, clears the app's
 * cached data and theme, and removes any earlier device registrations. Tests then drive the device
 * clock and real time together with step and runUntil, because server answers arrive on other
 * threads. A test may change the content with serve or inspect it with devicesSent.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.melravex.eventos.models.DataSet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Runs the app against the stub server on this machine, serving a copy of the sample content that
 * each test may change. The server is started before the app reads its server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The directory the stub server serves from, shared by all tests and reset before each one.
     */
    protected static final Path CONTENT;

    static {
        try {
            CONTENT = Files.createTempDirectory("eventos-content");
            // Port 0 is asked for, and the port actually bound is read back to build the server
            // address the app will use.
            System.setProperty("eventos.server", "http://127.0.0.1:"
                    + StubServer.start(0, CONTENT).getAddress().getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void resetAppState() throws IOException {
        Path sample = Paths.get("stubs/server/content");
        // Files.walk visits a directory before its entries, so each directory exists before its
        // files are copied into it.
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = CONTENT.resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else if (!file.endsWith(StubServer.DEVICES_FILE)) {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Starts with no devices file, so devicesSent only sees registrations made during the
        // current test.
        Files.deleteIfExists(CONTENT.resolve(StubServer.DEVICES_FILE));
        // Clears the shared cached lists so that fragments fetch again, instead of showing data
        // left behind by an earlier test.
        DataSet data = DataSet.getInstance();
        data.tabList = null;
        data.eventList = null;
        data.newsList = null;
        data.trainerList = null;
        data.infoList = null;
        ((ApplicationContextProvider) RuntimeEnvironment.getApplication()).setAppTheme(null);
    }

    protected static void serve(String file, String json) throws IOException {
        // Overwrites the served file, so the next request for it returns this JSON.
        Files.write(CONTENT.resolve(file), json.getBytes(StandardCharsets.UTF_8));
    }

    protected static List<String> devicesSent() throws IOException {
        Path file = CONTENT.resolve(StubServer.DEVICES_FILE);
        // Returns one line per recorded registration, or an empty list when nothing was sent.
        return Files.exists(file) ? Files.readAllLines(file) : Collections.emptyList();
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the device's clock in 50 ms steps, the network in real time, until the condition holds. */
    protected static void runUntil(BooleanSupplier condition) {
        boolean done = false;
        // Checks the condition before each step: at most 400 steps of 50 ms, about 20 s of device
        // time. A condition that is already true takes no step, and done keeps the result of the
        // last check.
        for (int i = 0; i < 400 && !(done = condition.getAsBoolean()); i++) {
            step(50);
        }
        assertTrue("timed out", done);
    }

    protected static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // A short real pause lets network threads deliver their answers between looper ticks.
            // An interrupt is rethrown unchecked, because callers and lambdas do not declare it.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MainActivity as the splash opens it, with the theme and tabs the splash would have loaded. */
    protected static MainActivity startMain() {
        // The app is shown the Play services package as installed before the splash starts.
        install("com.google.android.gms");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Uses a one-element array because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Lets work posted while MainActivity was being set up run before it is returned.
        step(50);
        return main;
    }

    /** The fragment shown on top in MainActivity's container. */
    protected static Fragment top(MainActivity main) {
        // Fragment commits run later on the main looper, so this step applies any pending commit
        // before the lookup.
        step(50);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Destroys and creates again the fragment's view, as a return from the back stack does. */
    protected static void recreateView(MainActivity main, Fragment fragment) {
        // Detaching destroys the fragment's view and attaching creates it again. Each commit needs
        // a step before the next one.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        step(50);
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        step(50);
    }

    protected static void pullToRefresh(MainActivity main) {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    protected static String text(View parent, int id) {
        // findViewById searches the whole subtree of parent, including parent itself.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
