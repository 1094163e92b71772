/*
 * An ImageView that keeps its image's aspect ratio. It takes the offered width and sets the height
 * from the drawable's intrinsic size.
 */
package com.melravex.eventos.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and the height that keeps its image's proportions.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A drawable without a positive intrinsic width, or no drawable at all, falls back to
        // normal measuring, which also avoids a division by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 300 with a 200×100 image gives 300 × 100 / 200 = 150. The height
        // spec is ignored.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
