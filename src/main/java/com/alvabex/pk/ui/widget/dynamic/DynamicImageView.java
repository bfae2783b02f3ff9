/*
 * Subclass of DynamicHeightImageView that adds a public ratio field, heightRatio2, starting at
 * zero, and passes its constructor arguments to the parent.
 */
package com.alvabex.pk.ui.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import com.alvabex.pk.ui.widget.DynamicHeightImageView;

public class DynamicImageView extends DynamicHeightImageView {
    public float heightRatio2 = 0f;

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
