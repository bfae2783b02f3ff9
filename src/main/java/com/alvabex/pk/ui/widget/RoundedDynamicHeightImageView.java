/*
 * Clips the DynamicHeightImageView drawing to a rounded rectangle the size of the view before the
 * base class draws the picture.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * DynamicHeightImageView drawn with rounded corners (4 dp radius).
 */
public class RoundedDynamicHeightImageView extends DynamicHeightImageView {

    public final Path clipPath = new Path();

    public RoundedDynamicHeightImageView(Context context) {
        super(context);
    }

    public RoundedDynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 4 dp in pixels, 8 at density 2.
        float radius = 4 * getResources().getDisplayMetrics().density;
        clipPath.reset();
        // Rebuilt on each draw from the current size, so the clip follows any resize.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the clip, so drawing that follows this view's content is not cut.
        canvas.restore();
    }
}
