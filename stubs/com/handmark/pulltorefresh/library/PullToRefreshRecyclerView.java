// Stand-in for the pull-to-refresh RecyclerView of the handmark library extension (not served here):
// a PullToRefreshBase around the app's MyRecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.alvabex.pk.ui.widget.MyRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<MyRecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyRecyclerView(context, null);
    }
}
