/*
 * Holds one news row's views: the cell layout, photo, title, content text and share button.
 */
package com.melravex.eventos.holders;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsHolder {
    public RelativeLayout cell;
    public ImageView imgPhoto;
    public TextView lblTitle;
    public TextView lblContent;
    public Button btnShare;
}
