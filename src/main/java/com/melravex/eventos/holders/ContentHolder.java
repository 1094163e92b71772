package com.melravex.eventos.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one content row's views. imgPicture() has an empty body.
 */
public class ContentHolder {
    public TextView txtMessage;
    public ImageView imgPicture;
    public void imgPicture(){}
}
