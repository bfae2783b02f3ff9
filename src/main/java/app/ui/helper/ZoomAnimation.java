/*
 * Zooms the view about a fixed centre, one frame per run, with the scale growing linearly over the
 * elapsed time. It posts itself back to the view's handler until the duration is over.
 */
package app.ui.helper;

import com.alvabex.pk.ui.widget.ImageViewTouchBase;

public class ZoomAnimation implements Runnable {

    public final long startTime;
    public final float duration;
    public final float startScale, scale_delta;
    public final float centerX, centerY;
    public final ImageViewTouchBase view;

    public ZoomAnimation(ImageViewTouchBase view, float duration, long startTime, float startScale, float deltaScale, float centerX, float centerY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scale_delta = deltaScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration so the last frame lands exactly on the end scale.
        float currentMs = Math.min(duration, now - startTime);
        // scale_delta is per millisecond: start 1.0, delta 0.005 and duration 200 end at 2.0.
        float newScale = startScale + (scale_delta * currentMs);
        view.zoomTo(newScale, centerX, centerY);

        // Reposts only while time remains, so the capped frame is the last one.
        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
