/*
 * A ViewGroup that lays its children side by side, each measured with the layout's own specs, so
 * each child fills one page and the content scrolls horizontally. Once a horizontal move passes
 * the touch slop, the layout takes the gesture from its children and its scroll offset follows the
 * finger. On release it picks the previous or next page for a fast fling, or else the nearest
 * page. The Scroller then animates there through computeScroll. curScreen holds the target page
 * and is used to restore the offset after a new layout pass.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills the layout as one screen; a swipe snaps to the next or
 * previous screen and the listener is told which screen is shown.
 */
public class ScrollLayout extends ViewGroup {

    public interface OnScrollListener {
        void onScrollToScreen(int whichScreen);
    }

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Four times the system minimum fling speed, so only a clearly fast swipe changes page
     * regardless of where it stops.
     */
    private final int minFlingVelocity;
    /**
     * Obtained lazily on the first touch event and recycled on release or cancel.
     */
    private VelocityTracker velocityTracker;
    private OnScrollListener scrollListener;
    /**
     * The page last chosen by scrollToScreen, set when the animation starts, not when it ends.
     */
    private int curScreen;
    private float lastX;
    private float downX;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnScrollToScreen(OnScrollListener listener) {
        scrollListener = listener;
    }

    public int getCurScreen() {
        return curScreen;
    }

    /**
     * The index is clamped to the pages that exist, so with no children it becomes 0. The duration
     * is 2 ms per pixel: from offset 0 to page 2 at width 720 gives dx 1440 and 2880 ms. The
     * listener is told at the start of the animation.
     */
    public void scrollToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int dx = whichScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        curScreen = whichScreen;
        invalidate();
        if (scrollListener != null) scrollListener.onScrollToScreen(whichScreen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the same specs as the layout, which makes every page as wide as the
        // layout when the children match the parent.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Children are placed left to right at their measured widths; GONE children take
                // no space and shift later pages left.
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
        // After a size change, and only if no animation is running, the offset jumps straight to
        // the current page's x at the new width.
        if (changed && scroller.isFinished()) scrollTo(curScreen * (r - l), 0);
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each frame moves to the Scroller's current x and
        // posts another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch that lands while a page animation is running is taken at once, so the
                // user can catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, not the last move, so a slow drag
                // also passes the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the animation leaves the offset where it is, so the drag continues from
                // the page's current position.
                if (!scroller.isFinished()) scroller.abortAnimation();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The right edge of the last page's start; with 3 pages of width 720 the offset
                // stays between 0 and 1440.
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Velocity is in pixels per second and positive when the finger moves right, which
                // means going back one page.
                if (velocity > minFlingVelocity && curScreen > 0) {
                    scrollToScreen(curScreen - 1);
                } else if (velocity < -minFlingVelocity && curScreen < getChildCount() - 1) {
                    scrollToScreen(curScreen + 1);
                } else if (getWidth() > 0) {
                    // Snaps to the nearest page: at width 720, offset 1000 gives (1000 + 360) /
                    // 720 = 1, offset 1100 gives 2. The width check avoids a division by zero
                    // before layout.
                    scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        // Always consumes the event so the layout keeps receiving the gesture to its end.
        return true;
    }
}
