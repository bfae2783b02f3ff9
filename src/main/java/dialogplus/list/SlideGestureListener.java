/*
 * A gesture listener bound to one ListSlideTouchListener; it consumes single taps and, on each
 * scroll step, passes the step's vertical direction to that listener.
 */
package dialogplus.list;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of ListSlideTouchListener: a tap is consumed, a scroll records its direction.
 */
public class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ListSlideTouchListener listener;

    public SlideGestureListener(ListSlideTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so it is positive when the finger moves
        // up. Returning false leaves the scroll unconsumed.
        ListSlideTouchListener.setListAtTop(listener, distanceY > 0);
        return false;
    }
}
