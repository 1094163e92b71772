/*
 * Opens the Info tab and checks that the list shows DataSet's entries and that a row's logo
 * finishes loading.
 */
package com.melravex.eventos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melravex.eventos.models.DataSet;

import org.junit.Test;

/** The info list. */
public class InfoTest extends AppTestBase {

    @Test
    public void listsLogosAndMessages() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnInfo).performClick();
        step(50);
        ListView list = main.findViewById(R.id.listView);
        runUntil(() -> list.getAdapter().getCount() == 2);
        // The adapter must hold the same object as DataSet's cache, not a copy.
        assertSame(DataSet.getInstance().infoList.get(1), list.getAdapter().getItem(1));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Auspicia: Cámara de Comercio.", text(row, R.id.txtMessage));
        ImageView logo = row.findViewById(R.id.imgPicture);
        // The logo loads asynchronously, so the test waits for a drawable to appear.
        runUntil(() -> logo.getDrawable() != null);
    }
}
