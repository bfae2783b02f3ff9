package app.feed;

import android.view.MotionEvent;
import android.view.View;

public class WebTouchListener implements View.OnTouchListener {
    public final ImagePagerAdapter pager;

    public WebTouchListener(ImagePagerAdapter pager) {
        this.pager = pager;
    }

    /**
     * Fires on every touch event, not only taps. Returning true keeps those events from reaching
     * the WebView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (pager.tapListener != null) {
            pager.tapListener.onClick(v);
        }
        return true;
    }
}
