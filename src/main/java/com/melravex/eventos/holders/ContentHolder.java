package com.melravex.eventos.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one info row's views.
 */
public class ContentHolder {
    public TextView txtMessage;
    public ImageView imgPicture;
}
