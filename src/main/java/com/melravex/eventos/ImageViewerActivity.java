/*
 * Displays the one image named by the "image_url" extra, loaded into the layout's image view when
 * the activity is created.
 */
package com.melravex.eventos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image at the URL given in the "image_url" extra.
 */
public class ImageViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView image = (ImageView) findViewById(R.id.image);
        // Picasso fetches the image asynchronously and sets it when it arrives, so the view starts
        // out empty.
        Picasso.with(this).load(getIntent().getStringExtra("image_url")).into(image);
    }
}
