/*
 * Handles the keyword-list response for SearchResultFragment. On status 1 it collects the keyword
 * string of each data entry. It then hands the list to the fragment's adapter and posts it on
 * EventBus wrapped in a StringListHolder.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.StringListHolder;
import app.network.ResultCallback;

public class SearchKeywordCallback implements ResultCallback<JSONObject>
{
    public final SearchResultFragment owner;

    public SearchKeywordCallback(SearchResultFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response)
    {
        int status = response.optInt("status");
        if (status == 1)
        {
            List<String> keys = new ArrayList<String>();
            JSONArray array = response.optJSONArray("data");
            // With status 1, the data array must be present; a missing array makes this call
            // throw.
            int count = array.length();

            for (int i = 0; i < count; i++)
            {
                JSONObject item = array.optJSONObject(i);
                keys.add(item.optString("keyword"));
            }

            // An empty list changes nothing, so keywords set earlier stay in the adapter.
            if (keys.size() > 0)
            {
                SearchResultFragment.getAdapter(owner)
                        .setKeys(keys);
                EventBus.getDefault()
                        .post(new StringListHolder(keys));
            }
        }
    }
}
