/*
 * Drives the news screen of MainActivity. openNews waits until the list adapter holds the three
 * served news, and each test then reads rows straight from that adapter. openDetail clicks a row's
 * cell and fails the test unless a NewsDetailFragment ends up on top, so the detail tests start
 * from that fragment's view. The tests cover the row layout with and without a photo, a refresh
 * that replaces the items, the back button, the photo viewer activity, and sharing to Facebook
 * with and without the Facebook app installed.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melravex.eventos.fragments.NewsDetailFragment;
import com.melravex.eventos.fragments.NewsFragment;
import com.melravex.eventos.models.DataSet;
import com.melravex.eventos.utils.Api;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The news list, the news detail, the photo viewer and sharing on Facebook. */
public class NewsTest extends AppTestBase {

    /**
     * Set afresh in openNews before every test; list is the news ListView of the main screen.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void openNews() {
        main = startMain();
        list = main.findViewById(R.id.listView);
        // The news arrive after start-up, so every test begins only once all three are in the
        // adapter; index 2 is the one with no photo.
        runUntil(() -> list.getAdapter().getCount() == 3);
    }

    /**
     * Asks the adapter for a new row view with nothing to recycle, so the test sees the adapter's
     * current item without depending on the ListView having laid out its children.
     */
    private View row(int index) {
        return list.getAdapter().getView(index, null, list);
    }

    private Fragment top() {
        return top(main);
    }

    /**
     * The click on the row's cell must push a NewsDetailFragment; the method asserts that and
     * returns the fragment's view.
     */
    private View openDetail(int index) {
        row(index).findViewById(R.id.cell).performClick();
        Fragment detail = top();
        assertTrue(detail instanceof NewsDetailFragment);
        return detail.getView();
    }

    @Test
    public void listsNewsAndRefreshReplacesThem() throws Exception {
        // assertSame: the adapter hands out the very objects held in DataSet's newsList, not
        // copies.
        assertSame(DataSet.getInstance().newsList.get(0), list.getAdapter().getItem(0));
        View first = row(0);
        assertEquals("Abren las inscripciones", text(first, R.id.lblTitle));
        // Row 0 has a photo, so both the photo and the share button show; row 2 has none, and then
        // the photo is GONE and takes no space, while share is only INVISIBLE and keeps its place
        // in the row.
        assertTrue(visible(first.findViewById(R.id.imgPhoto)) && visible(first.findViewById(R.id.btnShare)));
        View withoutPhoto = row(2);
        assertEquals("Cambio de horario", text(withoutPhoto, R.id.lblTitle));
        assertEquals(View.GONE, withoutPhoto.findViewById(R.id.imgPhoto).getVisibility());
        assertEquals(View.INVISIBLE, withoutPhoto.findViewById(R.id.btnShare).getVisibility());

        // Swaps the served list for one item with an empty photo before the refresh.
        serve("noticia-list.json", "{\"list\": [{\"title\": \"Solo una\", \"content\": \"Texto\", \"photo\": \"\"}]}");
        pullToRefresh(main);
        runUntil(() -> list.getAdapter().getCount() == 1);
        // Once the count first reaches 1, another 500 ms must not bring back old rows or add new
        // ones: the refresh replaces the list (1 row, not 3 + 1).
        step(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Solo una", text(row(0), R.id.lblTitle));
    }

    @Test
    public void rowOpensDetailAndBackReturns() {
        // Row 1 has a photo, which the detail loads into imgPhoto some time after it opens.
        View detail = openDetail(1);
        assertEquals("Nuevo local en Arequipa", text(detail, R.id.lblTitle));
        assertTrue(text(detail, R.id.lblContent).startsWith("La segunda fecha"));
        ImageView photo = detail.findViewById(R.id.imgPhoto);
        runUntil(() -> photo.getDrawable() != null);

        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(top() instanceof NewsFragment);
    }

    @Test
    public void detailWithoutPhotoHidesPhotoAndShare() {
        View detail = openDetail(2);
        assertEquals(View.GONE, detail.findViewById(R.id.imgPhoto).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnShare).getVisibility());

        // A detail fragment created with no arguments must also keep share hidden.
        main.addFragment(new NewsDetailFragment());
        assertEquals(View.GONE, top().getView().findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void detailPhotoOpensTheViewer() {
        // Clicking the photo starts ImageViewerActivity with the full address under image_url:
        // MEDIA_SERVER followed by row 0's photo path /img/news1.png.
        openDetail(0).findViewById(R.id.imgPhoto).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Api.MEDIA_SERVER + "/img/news1.png", intent.getStringExtra("image_url"));

        // The viewer is then built from that same intent to check that it loads the image on its
        // own.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.image);
        runUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void shareFromRowHandsPhotoToFacebookAndShowsDone() {
        // With the Facebook app present, the share goes to it instead of ending in the warning of
        // shareWithoutFacebookAppWarns.
        install("com.facebook.katana");
        // A photo that is not in memory is loaded while the share waits for it.
        Picasso.with(main).invalidate(Api.MEDIA_SERVER + "/img/news1.png");
        row(0).findViewById(R.id.btnShare).performClick();
        // A garbage collection while the photo is still loading must not lose the pending share.
        System.gc();
        Intent[] share = new Intent[1];
        // getNextStartedActivityForResult only shows that a start for result has happened; the
        // intent itself is read with peekNextStartedActivity and kept in the one-element array,
        // because a lambda cannot assign a local variable.
        runUntil(() -> (share[0] = shadowOf(main).getNextStartedActivityForResult() == null ? null
                : shadowOf(main).peekNextStartedActivity()) != null);
        assertEquals("com.facebook.katana", share[0].getPackage());
        // The stub ShareDialog puts the photo's bitmap in EXTRA_STREAM, so this is non-null only
        // if the photo was loaded before the share.
        assertNotNull(share[0].getParcelableExtra(Intent.EXTRA_STREAM));

        // RESULT_OK for that intent must end in a SweetAlertDialog titled ¡Listo!; in the stub
        // CallbackManager an OK result calls the callback's onSuccess.
        shadowOf(main).receiveResult(share[0], Activity.RESULT_OK, new Intent());
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¡Listo!", done.getTitleText());
    }

    @Test
    public void shareWithoutFacebookAppWarns() {
        // No Facebook app is installed in this test, so sharing from the detail must end in a
        // warning dialog carrying the not-installed message.
        openDetail(0).findViewById(R.id.btnShare).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, warning.getAlerType());
        assertEquals(main.getString(R.string.FACEBOOK_NOT_INSTALLED_MSG), warning.getContentText());
    }
}
