/*
 * Applies the same width-driven height rule to a MaterialRippleLayout. When heightRatio is above
 * 0.001, the measured height is the spec's width size times the ratio, cast to int. For example,
 * width 100 at ratio 1.0/3 gives 33. A ratio of zero, which is the default, or one below the
 * threshold leaves measuring to MaterialRippleLayout.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.balysv.materialripple.MaterialRippleLayout;

public class DynamicHeightMaterialRippleLayout extends MaterialRippleLayout {

    public double heightRatio;

    public DynamicHeightMaterialRippleLayout(Context context) {
        super(context);
    }

    public DynamicHeightMaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightMaterialRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (heightRatio > 0.001) {
            // The width comes from the spec's size whatever its mode, so an AT_MOST or EXACTLY
            // bound is used as the full width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
