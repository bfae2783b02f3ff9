/*
 * Maps pull gestures to paging: pulling down resets paging and reloads, and pulling up loads the
 * next page if one exists.
 */
package app.ui.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alvabex.pk.ui.widget.MyRecyclerView;

public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<MyRecyclerView> {
    public final BasePagedListFragment owner;

    public ListRefreshListener(BasePagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyRecyclerView> refreshView) {
        if (owner.hasNextPage) {
            ++owner.currentPage;
            owner.loadData();
        } else {
            // With no next page nothing is loaded, so the refresh indicator is closed right away.
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyRecyclerView> pullToRefreshBase) {
        owner.resetPaging();
        owner.loadData();
    }
}
