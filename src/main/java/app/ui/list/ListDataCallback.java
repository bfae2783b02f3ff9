/*
 * Success callback for a paged list request. It copies two paging flags from the JSON reply into
 * the fragment, picks the pull-to-refresh mode from them, passes the reply to onDataLoaded, and
 * finally shows any server message.
 */
package app.ui.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.network.ResultCallback;
import app.util.AppHelper;

import org.json.JSONObject;

public class ListDataCallback implements ResultCallback<JSONObject> {

    public final BasePagedDialogFragment listFragment;

    public ListDataCallback(BasePagedDialogFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onResult(JSONObject data) {
        // Skips all work once the host activity is gone, because the refresh layout and the
        // message display both need it.
        if(listFragment.isActivityDestroyed()){
            return;
        }
        //是否允许下拉刷新
        listFragment.pullStartEnabled = data.optBoolean("enablePullStart",true);
        //是否有下一页
        listFragment.hasNextPage = data.optBoolean("hasNextPage");
        // Mode table: with no next page the mode is PULL_FROM_START, or DISABLED when
        // enablePullStart is false. With a next page it is BOTH, or PULL_FROM_END when
        // enablePullStart is false. A missing enablePullStart counts as true, and a missing
        // hasNextPage counts as false.
        if(!listFragment.hasNextPage){
            //不能加载更多
            if(!listFragment.pullStartEnabled){
                listFragment.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
                listFragment.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }else{
            if (listFragment.pullStartEnabled) {
                listFragment.refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listFragment.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        // Runs after both flags are stored, so onDataLoaded already sees the new hasNextPage and
        // pullStartEnabled values.
        listFragment.onDataLoaded(data);
        if(!data.isNull("message")){
            AppHelper.showMessageFromJson(listFragment.getActivity(),data.optJSONObject("message"));
        }
    }
}
