/*
 * Sizes an ImageView so its height follows its measured width. A ratio above 0.001 gives height =
 * width × ratio, truncated; for example, width 320 at ratio 0.5625 gives 180. The default of zero,
 * or any smaller ratio, falls back to normal ImageView measuring.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {

    public double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double ratio) {
        // Requests layout only when the ratio actually changes, so setting the same value again
        // costs no extra measure pass.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (heightRatio > 0.001) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
