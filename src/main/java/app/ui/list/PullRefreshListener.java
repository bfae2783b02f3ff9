/*
 * Maps the two pull gestures of the refresh list onto paging. Pulling down resets to the first
 * page and reloads. Pulling up advances currentPage by one and loads that page, but only when the
 * server reported more.
 */
package app.ui.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alvabex.pk.ui.widget.MyRecyclerView;

public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<MyRecyclerView> {

    public final BasePagedDialogFragment listFragment;

    public PullRefreshListener(BasePagedDialogFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyRecyclerView> refreshView) {
        //处理拉动刷新逻辑
        listFragment.resetPage();
        // resetPage runs first so that loadData requests the first page.
        listFragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyRecyclerView> refreshView) {
        // Unless the server reported a next page, the page number stays
        // unchanged and no load starts.
        if(listFragment.hasNextPage){
            //处理加载更多逻辑
            ++listFragment.currentPage;
            listFragment.loadData();
        }else{
            // No request is started on this branch, so the spinner has to be stopped here.
            refreshView.onRefreshComplete();
        }
    }
}
