/*
 * Applies a page-load reply to a paged list fragment. It sets the pull-to-refresh mode from two
 * flags, hands the JSON to the fragment, then shows any server message; a reply arriving after the
 * activity is destroyed is dropped.
 */
package app.ui.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppHelper;

public class ListLoadCallback implements ResultCallback<JSONObject> {
    public final BasePagedListFragment owner;

    public ListLoadCallback(BasePagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        if (owner.isActivityDestroyed()) {
            return;
        }
        // A missing enablePullStart counts as true, and a missing hasNextPage counts as false.
        owner.pullStartEnabled = jsonObject.optBoolean("enablePullStart", true);
        owner.hasNextPage = jsonObject.optBoolean("hasNextPage");

        // For example, hasNextPage true with enablePullStart false gives PULL_FROM_END, while no
        // next page with pull-start disabled gives DISABLED.
        if (!owner.hasNextPage) {
            if (!owner.pullStartEnabled) {
                owner.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                owner.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            if (owner.pullStartEnabled) {
                owner.refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                owner.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        owner.onDataLoaded(jsonObject);
        // The message is shown only when the key exists and is not JSON null.
        if (!jsonObject.isNull("message")) {
            AppHelper.showMessageFromJson(owner.getActivity(), jsonObject.optJSONObject("message"));
        }
    }
}
