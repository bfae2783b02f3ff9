package app.feed;

import android.view.MotionEvent;
import android.view.View;

public class WebTouchListener implements View.OnTouchListener {
    public final ImagePagerAdapter pager;

    public WebTouchListener(ImagePagerAdapter pager) {
        this.pager = pager;
    }

    /**
     * Fires once per gesture, when the finger lifts; a swipe the pager takes over ends in a cancel
     * and does not fire. Returning true keeps the events from reaching the WebView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pager.tapListener != null) {
            pager.tapListener.onClick(v);
        }
        return true;
    }
}
