// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Chris Banes' Android-PullToRefresh),
// which is not served here: only the members the app calls. A vertical drag past the end of the
// refreshable view starts a refresh and calls the listener; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // As in the library, the padding a layout gives goes to the refreshable view, which scrolls in it.
        refreshableView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setPadding(0, 0, 0, 0);
        if (refreshableView instanceof ViewGroup) ((ViewGroup) refreshableView).setClipToPadding(getClipToPadding());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This only clears the flag; the library also scrolls its loading header or footer back out of
     * view.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (refreshing || refreshListener == null || Math.abs(dy) < pullDistance) break;
                boolean fromStart = dy > 0 && !refreshableView.canScrollVertically(-1)
                        && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
                boolean fromEnd = dy < 0 && !refreshableView.canScrollVertically(1)
                        && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
                // The library refreshes when the finger lifts after a long enough pull, but this
                // stub fires mid-move once the drag passes four touch slops.
                if (fromStart || fromEnd) {
                    refreshing = true;
                    if (fromStart) refreshListener.onPullDownToRefresh(this);
                    else refreshListener.onPullUpToRefresh(this);
                }
                break;
        }
        // This never intercepts, so the child keeps scrolling, whereas the library takes the
        // gesture and drags its header.
        return false;
    }
}
