/*
 * CardView that remembers the last elevation it was given and keeps it within the maximum
 * elevation. setMaxCardElevation lowers the remembered value when it is at or above the new
 * maximum, then applies it again through setCardElevation, which records it once more.
 */
package com.alvabex.pk.ui.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class DynamicCardView extends CardView {
    /**
     * Applied by setMaxCardElevation if setCardElevation has not been called yet.
     */
    public float currentElevation = 2.0f;

    public DynamicCardView(Context context) {
        super(context);
    }

    public DynamicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCardElevation(float elevation) {
        super.setCardElevation(elevation);
        currentElevation = elevation;
    }

    @Override
    public void setMaxCardElevation(float maxElevation) {
        super.setMaxCardElevation(maxElevation);
        // Example: remembered 6 with a new maximum of 4 becomes 4; remembered 2 stays 2.
        if (currentElevation >= maxElevation) {
            currentElevation = maxElevation;
        }
        setCardElevation(currentElevation);
    }
}
