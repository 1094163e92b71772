/*
 * Opens the trainer pager from MainActivity's trainer button and checks its pages and arrow
 * buttons. openTrainers waits until the pager's adapter holds the expected number of trainers and
 * keeps the pager and arrow views for the tests. The arrows hide at the ends: left on the first
 * page, right on the last, and both when there is only one trainer. A last test recreates the
 * fragment's view and checks that the pages are not duplicated.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.melravex.eventos.fragments.TrainerPagerFragment;

import org.junit.Test;

/** The trainer pager. */
public class TrainerTest extends AppTestBase {

    private MainActivity main;
    private ViewPager pager;
    private ImageView left;
    private ImageView right;

    private void openTrainers(int pages) {
        main = startMain();
        main.findViewById(R.id.btnTrainer).performClick();
        step(50);
        // The click replaces the fragment in R.id.container; the 50 ms step lets that swap happen
        // before it is looked up.
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof TrainerPagerFragment);
        pager = fragment.getView().findViewById(R.id.viewPager);
        left = fragment.getView().findViewById(R.id.btnLeft);
        right = fragment.getView().findViewById(R.id.btnRight);
        runUntil(() -> pager.getAdapter().getCount() == pages);
        // Another 50 ms after the count change lets the pages and arrows settle before a test
        // reads them.
        step(50);
    }

    private Fragment page(int index) {
        // The tests read views from what getItem returns, so getItem must hand back the page
        // fragment already shown.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void pagesTrainersWithArrowsHiddenAtTheEnds() {
        openTrainers(3);
        assertTrue(visible(pager.getRootView().findViewById(R.id.indicator)));
        assertEquals("Ana Torres", text(page(0).getView(), R.id.lblName));
        assertEquals("Coach ejecutiva", text(page(0).getView(), R.id.lblPosition));
        ImageView photo = page(0).getView().findViewById(R.id.imgPhoto);
        ImageView flag = page(0).getView().findViewById(R.id.imgFlag);
        runUntil(() -> photo.getDrawable() != null && flag.getDrawable() != null);
        assertFalse(visible(left));
        assertTrue(visible(right));

        // Each arrow click moves exactly one page at once, 0 to 1, then 1 to 2, then back to 1,
        // and the arrows are updated after each move.
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(visible(left) && visible(right));

        right.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(visible(left));
        assertFalse(visible(right));

        left.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(visible(left) && visible(right));
    }

    @Test
    public void oneTrainerShowsNoArrows() throws Exception {
        // Serves a single trainer with an empty photo and flag.
        serve("capacitador-list.json", "{\"list\": [{\"name\": \"Solo\", \"photo\": \"\", \"flag\": \"\"}]}");
        openTrainers(1);
        assertFalse(visible(left));
        assertFalse(visible(right));
    }

    @Test
    public void recreatedViewPagesEachTrainerOnce() {
        openTrainers(3);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // After the view is recreated, the adapter must hold 3 pages, not 6, and the page fragment
        // from before must no longer be added, so old pages are not kept next to new ones.
        Fragment earlierPage = page(0);
        recreateView(main, fragment);
        assertEquals(3, ((ViewPager) fragment.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertFalse(earlierPage.isAdded());
    }
}
