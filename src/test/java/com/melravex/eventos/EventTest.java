/*
 * Tests the schedule tab against the sample content. It opens the list, taps a row to open the
 * event pager, and checks the page's texts, images, map marker and image viewer. It also checks a
 * refresh with changed server data and an event whose position is not a coordinate. Each test
 * starts from a fresh main screen built by AppTestBase.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.melravex.eventos.fragments.EventFragment;
import com.melravex.eventos.fragments.EventPagerFragment;
import com.melravex.eventos.utils.Api;

import org.junit.Test;

/** The schedule, the event pager and the event images. */
public class EventTest extends AppTestBase {

    private MainActivity main;
    private ListView list;

    /**
     * Opens the schedule tab and waits until the list shows the expected number of rows.
     */
    private void openSchedule(int rows) {
        main = startMain();
        main.findViewById(R.id.btnEvent).performClick();
        step(50);
        list = main.findViewById(R.id.listView);
        runUntil(() -> list.getAdapter().getCount() == rows);
    }

    private Fragment top() {
        return top(main);
    }

    /** Taps the event's row and gives the pager's page that is then shown. */
    private Fragment openEvent(int index) {
        // Uses a freshly built row and passes index as both the position and the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        Fragment pager = top();
        assertTrue(pager instanceof EventPagerFragment);
        ViewPager viewPager = pager.getView().findViewById(R.id.viewPager);
        assertEquals(index, viewPager.getCurrentItem());
        // Returns the page the pager is meant to be showing, taken from its adapter at the tapped
        // index.
        return ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(index);
    }

    private static GoogleMap map(Fragment page) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Reads the map straight after the request, so the result is null unless the callback ran
        // inside getMapAsync.
        return map[0];
    }

    @Test
    public void listsEventsWithDateInAppLanguageAndRefreshes() throws Exception {
        openSchedule(2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Congreso de Liderazgo", text(row, R.id.lblTitle));
        assertEquals("Lima, domingo 14 de marzo de 2027", text(row, R.id.lblDate));
        assertEquals("MAR", text(row, R.id.lblMonth));
        assertEquals("14", text(row, R.id.lblDay));
        assertEquals("Centro de Convenciones de Lima", text(row, R.id.lblVenue));

        // Replaces the served events with one whose month differs from the sample, so the
        // refreshed row shows that the list was fetched again.
        serve("evento-list.json", "{\"list\": [{\"title\": \"Otro\", \"dateAt\": \"2027-01-02 10:00:00\", \"images\": []}]}");
        pullToRefresh(main);
        runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("ENE", text(list.getAdapter().getView(0, null, list), R.id.lblMonth));
    }

    @Test
    public void eventOpensPagerWithDetailsImagesAndMarker() {
        openSchedule(2);
        // Opens the second of the two sample events, so the pager must open on page 1 and not on
        // page 0.
        Fragment page = openEvent(1);
        View view = page.getView();
        assertEquals("Taller de Ventas", text(view, R.id.lblTitle));
        assertEquals("Hotel Libertador", text(view, R.id.lblLocation));
        assertEquals(2, ((ViewPager) top().getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(visible(top().getView().findViewById(R.id.indicator)));
        assertEquals(1, ((LinearLayout) view.findViewById(R.id.lstImages)).getChildCount());
        GoogleMap map = map(page);
        assertEquals(1, map.getMarkers().size());
        // The marker position must match the event's position field, and the camera is zoomed in
        // to 16.
        assertEquals(-16.3989, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(-71.5350, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(16f, map.getCamera().zoom, 0f);

        ((LinearLayout) view.findViewById(R.id.lstImages)).getChildAt(0).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping an image must open ImageViewerActivity with the image's full URL on the media
        // server.
        assertEquals(Api.MEDIA_SERVER + "/img/event2a.png", viewer.getStringExtra("image_url"));

        Fragment pager = top();
        // After the pager's view is rebuilt, as when returning from the back stack, it must still
        // hold both pages.
        recreateView(main, pager);
        assertEquals(2, ((ViewPager) pager.getView().findViewById(R.id.viewPager)).getAdapter().getCount());

        top().getView().findViewById(R.id.btnBack).performClick();
        assertTrue(top() instanceof EventFragment);
        // Going back to the list must also remove the pages that the pager had added.
        assertFalse(page.isAdded());
    }

    @Test
    public void positionThatIsNotLatLngAddsNoMarker() throws Exception {
        // A position of plain text with no images must give no marker and a hidden image strip.
        serve("evento-list.json", "{\"list\": [{\"title\": \"Sin mapa\", \"position\": \"Lima\", "
                + "\"dateAt\": \"2027-01-02 10:00:00\", \"images\": []}]}");
        openSchedule(1);
        Fragment page = openEvent(0);
        assertTrue(map(page).getMarkers().isEmpty());
        assertEquals(View.GONE, page.getView().findViewById(R.id.lstImages).getVisibility());
    }
}
