/*
 * Tests the main screen's theme and tab bar. It covers the header colour and background, tab taps
 * that switch the fragment, title colour and selected icon, and how deactivated and missing tabs
 * change which tab opens first. It also checks that a tap still switches the fragment after the
 * activity is recreated. Tab lists are written as JSON and served before startMain, so the splash
 * loads them.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravex.eventos.fragments.EventFragment;
import com.melravex.eventos.fragments.InfoFragment;
import com.melravex.eventos.fragments.NewsFragment;
import com.melravex.eventos.fragments.TrainerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The theme and the tabs of the main screen. */
public class MainActivityTest extends AppTestBase {

    /**
     * Builds the JSON for one tab. Its icon paths are derived from tag, for example tag "2" gives
     * /img/tab2.png and /img/tab2-sel.png.
     */
    private static String tab(String tag, boolean activated) {
        return "{\"tag\": \"" + tag + "\", \"titleColor\": \"#00FF00\", \"icon\": \"/img/tab" + tag
                + ".png\", \"iconsel\": \"/img/tab" + tag + "-sel.png\", \"activated\": " + activated + "}";
    }

    @Test
    public void headerTakesThemeColourAndBackgroundImage() {
        MainActivity main = startMain();
        ImageView background = main.findViewById(R.id.imgBg);
        // The background image loads asynchronously, so the test waits for it before checking
        // visibility.
        runUntil(() -> background.getDrawable() != null);

        assertTrue(visible(background));
        assertEquals(Color.parseColor("#1565C0"),
                ((ColorDrawable) main.findViewById(R.id.headerView).getBackground()).getColor());
    }

    @Test
    public void tabButtonsSwitchFragmentTitleAndSelectedIcon() {
        MainActivity main = startMain();
        TextView title = main.findViewById(R.id.lblTitle);
        ImageButton btnNews = main.findViewById(R.id.btnNews);
        ImageButton btnEvent = main.findViewById(R.id.btnEvent);
        FragmentManager fm = main.getSupportFragmentManager();
        assertEquals("Noticias", title.getText().toString());
        assertTrue(fm.findFragmentById(R.id.container) instanceof NewsFragment);
        assertTrue(btnNews.isSelected());
        // Waits until the tab's icon has loaded, so the check after the tap sees the icon being
        // swapped and not the first load.
        runUntil(() -> btnEvent.getDrawable() != null);

        btnEvent.performClick();
        step(50);
        assertEquals("Agenda", title.getText().toString());
        assertEquals(Color.parseColor("#FFEB3B"), title.getCurrentTextColor());
        assertTrue(fm.findFragmentById(R.id.container) instanceof EventFragment);
        assertTrue(btnEvent.isSelected());
        assertFalse(btnNews.isSelected());
        // The first pixel changes to the selected icon's colour once the iconsel image has loaded.
        runUntil(() -> pixel(btnEvent) == Color.rgb(38, 87, 40));
    }

    private static int pixel(ImageView view) {
        // Assumes the loaded drawable is a BitmapDrawable and reads its top-left pixel.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void onlyActivatedTabsShowAndFirstVisibleOpens() throws Exception {
        // Tag 0 is deactivated, tag 1 is left out, and tags 2 and 3 are activated. The test
        // expects a deactivated tab to be GONE, an absent tab to be INVISIBLE, and the trainer tab
        // to be the first one opened.
        serve("tab-list.json", "{\"list\": [" + tab("0", false) + ", " + tab("2", true) + ", "
                + tab("3", true) + "]}");
        MainActivity main = startMain();

        assertEquals(View.GONE, main.findViewById(R.id.btnNews).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnEvent).getVisibility());
        assertTrue(visible(main.findViewById(R.id.btnTrainer)));
        assertTrue(visible(main.findViewById(R.id.btnInfo)));
        assertEquals("Capacitadores", ((TextView) main.findViewById(R.id.lblTitle)).getText().toString());
        FragmentManager fm = main.getSupportFragmentManager();
        assertNotNull(fm.findFragmentByTag("trainer"));
        // The trainer pages load after the server answers, so the test waits until they are in the
        // fragment manager.
        runUntil(() -> fm.getFragments().stream().anyMatch(f -> f instanceof TrainerFragment));

        main.findViewById(R.id.btnInfo).performClick();
        step(50);
        // Switching tabs must remove the tagged trainer fragment and every trainer page along with
        // it.
        assertNull(fm.findFragmentByTag("trainer"));
        assertTrue("the trainer pages go with their pager",
                fm.getFragments().stream().noneMatch(f -> f instanceof TrainerFragment));
        assertTrue(fm.findFragmentById(R.id.container) instanceof InfoFragment);
    }

    @Test
    public void afterRotationATabTapStillSwitchesTheFragment() {
        MainActivity first = startMain();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        // Recreates the activity the way a rotation does, so its fragments are restored into the
        // new instance.
        controller.recreate();
        MainActivity main = controller.get();
        step(50);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);

        // The tap must work on the recreated activity, not only on the instance that existed
        // before the rotation.
        main.findViewById(R.id.btnEvent).performClick();
        step(50);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventFragment);
    }
}
