/*
 * Paged list that requests the endpoint at AppConfig.ApiUrls.getBlogsUrl, optionally filtered by
 * category and owner taken from the hosting activity's intent. Each entry of the response's data
 * array becomes a row of item type 25 carrying the raw JSON object. Parsing also records
 * hasNextPage, resets retryTime and passes the response to onExtraParsed. Everything else about
 * paging and display comes from BaseRefreshFragment.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.BlankListAdapter;
import app.feed.FeedViewFactory;

public class CommunityListFragment extends BaseRefreshFragment
{
    public FrameLayout contentFrame;

    @Override
    public BaseListAdapter createAdapter()
    {
        // Also assigns the adapter field directly; setupViews stores the same object again from
        // the return value.
        adapter = new BlankListAdapter();
        return adapter;
    }

    @Override
    public String getApiPath()
    {
        return AppConfig.ApiUrls.getBlogsUrl;
    }

    @Override
    public Map<String, String> buildParams()
    {
        Map<String, String> params = super.buildParams();
        Intent in = getActivity().getIntent();
        String category = in.getStringExtra("category");
        String owner = in.getStringExtra("owner");

        // Both extras must be present. With only one of them, neither is added and the request
        // goes out unfiltered.
        if (category != null && owner != null)
        {
            params.put("category", category);
            params.put("owner", owner);
        }

        return params;
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject json)
    {
        try
        {
            int status = json.optInt("status");
            if (status == 1)
            {
                // Read before the rows are built, so paging state is updated even when the data
                // array turns out empty.
                hasNextPage = json.optBoolean("hasNextPage");

                List<FeedViewFactory> items = new ArrayList<FeedViewFactory>();
                JSONArray dataArray = json.optJSONArray("data");
                // A status-1 response without a data array leaves dataArray null, and this call
                // throws; the catch below then makes the method return null.
                int count = dataArray.length();

                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                    {
                        JSONObject dataObject = dataArray.optJSONObject(i);

                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 25;
                        item.payload = dataObject;
                        
                        items.add(item);
                    }
                }

                // Ads are requested only for successful responses, after the rows are built.
                onExtraParsed(json);

                Log.d(getFragmentName(),
                        "Data count:" + items.size() + ",hasNextPage:"
                                + hasNextPage);

                // A successful parse resets the retry counter, even when it produced zero rows.
                retryTime = 0;

                return items;
            }
            else
            {
                String msg = json.optString("msg");
                Log.e(getFragmentName(), "Parse data failed, status code:"
                        + status + ",msg:" + msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached on a status other than 1 or on any exception; onDataLoaded treats null like an
        // empty page.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sends a "community" tracking event with no properties each time the fragment is created.
        trackEvent("community", new HashMap());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself.
        contentFrame = (FrameLayout) inflater.inflate(R.layout.fragment_empty,
                parent, false);

        return contentFrame;
    }
}
