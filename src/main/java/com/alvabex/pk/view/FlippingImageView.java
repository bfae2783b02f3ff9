/*
 * ImageView that spins endlessly around its vertical axis while it is attached, laid out with a
 * width and visible. startFlipping builds a repeating one-second Rotate3dAnimation that pivots on
 * the view's centre, and stopFlipping removes it. The attach, size and visibility callbacks call
 * these two methods, and the flipping flag stops repeated starts from replacing a running
 * animation.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.main.ui.animation.Rotate3dAnimation;

public class FlippingImageView extends ImageView {
    public Rotate3dAnimation flipAnimation;
    /**
     * Guards both methods so each acts only when the state actually changes.
     */
    public boolean flipping;

    public FlippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlippingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void stopFlipping() {
        if (flipping) {
            flipping = false;
            // Both the view's animation and the field are cleared, so the next start builds a new
            // animation with the current size.
            setAnimation(null);
            flipAnimation = null;
        }
    }

    public final void startFlipping() {
        // Width 0 means the view is not laid out yet and there is no centre to pivot on;
        // onSizeChanged tries again once a width exists.
        if (!flipping && getWidth() > 0 && getVisibility() == VISIBLE) {
            flipping = true;
            // Example: a 48x48 view pivots at 24, 24.
            float originX = getWidth() / 2f;
            float originY = getHeight() / 2f;
            flipAnimation = new Rotate3dAnimation(originX, originY, Rotate3dAnimation.Axis.Y);
            flipAnimation.setDuration(1000);
            flipAnimation.setInterpolator(new LinearInterpolator());
            flipAnimation.setRepeatCount(Animation.INFINITE);
            flipAnimation.setRepeatMode(Animation.RESTART);
            setAnimation(flipAnimation);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlipping();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            startFlipping();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes on this view or on an ancestor arrive here, and any other visibility restarts
        // only if this view's own visibility is VISIBLE.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopFlipping();
        } else {
            startFlipping();
        }
    }
}
