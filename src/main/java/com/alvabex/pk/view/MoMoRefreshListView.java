/*
 * A ListView that puts a single hidden text row in a header and drives it from its own touch
 * handling. A downward drag that starts at the top of the list shows a pull hint, and then a
 * release hint once the drag is long enough. A release past that point shows a loading text, sets
 * refreshing and calls loadInitialHistory. While refreshing, touches are not tracked and a tap on
 * the header calls onCancel. The owner must call onRefreshComplete to hide the header and allow
 * the next pull.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvabex.pk.R;

/**
 * ListView with a pull-down header: pulling the list down from its top and releasing starts a
 * refresh (OnRefreshListener); tapping the header while it loads cancels it (OnCancelListener).
 */
public class MoMoRefreshListView extends ListView {

    public interface OnRefreshListener {
        void loadInitialHistory();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private OnRefreshListener refreshListener;
    private OnCancelListener cancelListener;
    private TextView headerText;
    /**
     * Y of the touch where the pull began, or -1 while no pull is being tracked because the list
     * was not at its first row.
     */
    private float startY = -1;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while it is true, touches
     * skip pull tracking.
     */
    private boolean refreshing;

    public MoMoRefreshListView(Context context) {
        super(context);
        initList();
    }

    public MoMoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    public MoMoRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initList();
    }

    /**
     * Runs from every constructor. It builds the header once; calling it again would add a second
     * header row.
     */
    public void initList() {
        LinearLayout header = new LinearLayout(getContext());
        headerText = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setGravity(Gravity.CENTER);
        headerText.setVisibility(View.GONE);
        headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshing && cancelListener != null) cancelListener.onCancel();
            }
        });
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header row is not selectable, so list clicks and selection on it are ignored, and it
        // is counted in getFirstVisiblePosition, which the pull checks rely on.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Must be called after loadInitialHistory finishes, or the header stays on the loading text
     * and pulls are ignored.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header keeps its loading text while a refresh runs, because the whole pull logic is
        // skipped until onRefreshComplete.
        if (!refreshing) {
            // The pull counts once the header row is the first one shown.
            boolean pulled = startY >= 0 && ev.getY() - startY > 3 * headerText.getTextSize();
            // pulled uses startY as it stood before this event, so on ACTION_UP the release y is
            // compared with the y recorded earlier. With a 14px text size the drag must exceed 3 ×
            // 14 = 42px.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began below the top starts counting from the first move that
                    // finds the list at its top row.
                    if (startY < 0 && getFirstVisiblePosition() == 0) startY = ev.getY();
                    if (startY >= 0 && ev.getY() > startY) {
                        // The hint only changes while the finger is below startY; moving back
                        // above it leaves the last hint shown.
                        headerText.setText(pulled ? R.string.refresh_release : R.string.refresh_pull_down);
                        headerText.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset first so the next gesture starts untracked, whichever branch follows.
                    startY = -1;
                    // ACTION_CANCEL is handled like a release, so a cancelled long pull also
                    // starts a refresh. With no refresh listener the header is only hidden.
                    if (pulled && refreshListener != null) {
                        refreshing = true;
                        headerText.setText(R.string.refresh_loading);
                        refreshListener.loadInitialHistory();
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // The list's own scrolling always gets the event, so pulling and normal scrolling happen
        // together.
        return super.onTouchEvent(ev);
    }
}
