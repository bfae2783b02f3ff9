/*
 * Provides a generic paged list screen configured through fragment arguments: "extra_layoutid"
 * picks the adapter's layout, "extra_requesturl" gives the API path and "extra_listtype" sets the
 * item type of each parsed row. onDataLoaded ends the refresh state, turns the response into rows
 * with parseItems, and then replaces, appends or shows the empty view depending on the page and
 * the result. It uses state from AppTypeFragment such as refreshLayout, isLoading, hasNextPage and
 * retryTime.
 */
package app.ui.list;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.ClickableItemHolder;
import app.feed.FeedViewFactory;
import app.feed.PositionClickListener;
import app.util.AppHelper;

public class ListFragment extends AppTypeFragment {


    /**
     * Set by createAdapter and used by onDataLoaded and by the ad loading in parseItems, so
     * createAdapter must run before any data arrives.
     */
    public ClickableItemHolder adapter2 = null;

    public static ClickableItemHolder getAdapter(ListFragment fragment) {
        return fragment.adapter2;
    }


    @Override
    public PositionClickListener createAdapter() {
        int mLayoutId = getArguments().getInt("extra_layoutid");
        adapter2 = new ClickableItemHolder(mLayoutId);
        return adapter2;
    }

    @Override
    public String getApiPath() {
        return getArguments().getString("extra_requesturl");
    }

    @Override
    public void onUserVisible() {}

    @Override
    public boolean shouldLoadOnVisible() {
        return true;
    }

    @Override
    public void onDataLoaded(JSONObject json) {
        Log.i(getFragmentName(), "response json->" + json.toString());
        // Read before onRefreshComplete() so it reflects whether a pull-to-refresh started this load;
        // such loads skip the delayed animated insert.
        boolean canAnimateList = !refreshLayout.isRefreshing();
        refreshLayout.onRefreshComplete();

        //loading complete
        isLoading = false;

        //parsed item
        List<FeedViewFactory> itemList = parseItems(json);
        // A null result means a non-1 status or a JSON error, and it is handled like an empty
        // page.
        if (itemList != null && !itemList.isEmpty()) {
            if (isFirstPage()) {
                if (canAnimateList && hasHeaders()) {
                    // The delay in milliseconds equals the header count, so two headers give 2 ms.
                    // On this path the method returns before showList and hands the items to the
                    // posted runnable.
                    recyclerView.postDelayed(new AddItemsRunnable(ListFragment.this, itemList), getHeaderCount());
                    return;
                }
                adapter2.replaceData(itemList);
            } else {
                //Add more
                adapter2.appendData(itemList);
            }
            //show list
            showList();
        } else {
            // A later page with no rows leaves the list as it is.
            if (isFirstPage()) {
                //empty
                showEmpty();
            }
        }
    }

    public final List<FeedViewFactory> parseItems(JSONObject json) {
        try {
            int status = json.optInt("status");
            // Any status other than 1 makes the method return null.
            if (status == 1) {
                hasNextPage = json.optBoolean("hasNextPage");
                // getJSONArray throws when "data" is absent, and the catch below turns that into a
                // null return.
                JSONArray data = json.getJSONArray("data");
                int dataCount = data.length();

                //process data
                List<FeedViewFactory> itemList = new ArrayList<>(dataCount);
                FeedViewFactory item;
                for (int i = 0; i < dataCount; i++) {
                    // optJSONObject gives null for a non-object entry, and the row is still added
                    // with a null payload.
                    JSONObject mData = data.optJSONObject(i);
                    item = new FeedViewFactory();
                    item.payload = mData;
                    item.itemType = getArguments().getInt("extra_listtype");
                    itemList.add(item);
                }
                // Receives the whole response and adapter2 before the rows are returned.
                AppHelper.loadAdsBatch(getActivity(), adapter2, json);
                Log.d(getFragmentName(), "Data count:" + dataCount + ",hasNextPage:" + hasNextPage);
                // A successful parse resets the retry counter.
                retryTime = 0;
                return itemList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
