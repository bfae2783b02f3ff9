/*
 * Search result list. The keyword arrives in the SEARCH_KEY argument and is sent as the only
 * request field, keywords. Each element of the reply's data array becomes one feed item whose view
 * type is that element's itemtype. search swaps in a new keyword, clears the adapter, updates the
 * empty view and starts a load. Both empty hooks post an EmptyPayload on the default EventBus
 * instead of showing the built-in empty page.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.model2.EmptyPayload;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.SearchEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultFragment2 extends BaseRefreshFragment {
    public String searchKey;
    public SearchEmptyView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b=getArguments();
        // The fragment must be created with an arguments bundle holding SEARCH_KEY.
        searchKey=b.getString("SEARCH_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list,container,false);
    }

    @Override
    public void setupViews(View v){
        super.setupViews(v);
        //操作自定义的空白页面
        ViewGroup holder=(ViewGroup)emptyView.getHolder().emptyContainer;
        holder.removeAllViews();
        searchView=new SearchEmptyView(getActivity());
        searchView.setKey(searchKey);
        holder.addView(searchView);
    }

    @Override
    public boolean shouldLoadOnVisible() {
        // Returns true so the load is tied to the fragment becoming visible.
        return true;
    }

    @Override
    public void onUserVisible() {

    }

    public void search(String key){
        // Clearing first means old results are not shown while the new search loads.
        adapter.clearData();
        searchKey=key;
        searchView.setKey(searchKey);
        // Exceptions from starting the load are printed and swallowed, which leaves the adapter
        // empty.
        try {
            showLoading();
            loadData();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void showNoData() {
        // Posts an event instead of changing the layout here; an EventBus subscriber decides what
        // to display.
        EventBus.getDefault().post(new EmptyPayload());
    }

    @Override
    public String getApiPath() {
        return AppConfig.ApiUrls.searchUrl;
    }

    @Override
    public Map<String, String> buildParams() {
        // A fresh map instead of the base parameters, so keywords is the only field sent.
        Map<String,String> map=new HashMap<>();
        map.put("keywords",searchKey);
        return map;
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new SearchResultAdapter(this);
    }

    @Override
    public void showEmpty() {
        EventBus.getDefault().post(new EmptyPayload());
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject jsonResult) {
        int status=jsonResult.optInt("status");
        if(status==1){
            // Only status 1 yields items; any other status returns null.
            hasNextPage=jsonResult.optBoolean("hasNextPage");
            JSONArray data=jsonResult.optJSONArray("data");
            int count=data.length();
            List<FeedViewFactory> items=new ArrayList<>();
            JSONObject itemJson;
            FeedViewFactory item;
            for(int i=0;i<count;i++){
                itemJson=data.optJSONObject(i);
                item=new FeedViewFactory();
                item.payload=itemJson;
                // Each element's own itemtype picks its view, so one array can hold mixed result
                // kinds. A data array of three objects gives three items in the same order.
                item.itemType=itemJson.optInt("itemtype");
                items.add(item);
            }
            onExtraParsed(jsonResult);
            return items;
        }
        return null;
    }

    @Override
    public void onExtraParsed(JSONObject jsonResult){

    }
}
