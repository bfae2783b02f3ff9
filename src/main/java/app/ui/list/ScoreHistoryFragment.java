/*
 * Shows one user's score history for one game as a refreshable feed. Request parameters come from
 * the hosting activity's intent extras. The reply becomes a list of typed row factories, and the
 * fragment's own view is an empty frame layout.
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

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.BlankListAdapter;
import app.feed.FeedViewFactory;
import app.model.Padding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreHistoryFragment extends BaseRefreshFragment {
    @Override
    public BaseListAdapter createAdapter() {
        adapter = new BlankListAdapter();
        return adapter;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // Both extras are read on every request; a missing extra puts null into the map.
        Intent intent = getActivity().getIntent();
        String gameTag = intent.getStringExtra("gametag");
        String uid = intent.getStringExtra("uid");
        params.put("gametag", gameTag);
        params.put("uid", uid);
        return params;
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject jsonObject) {
        try {
            int status = jsonObject.optInt("status");
            // Only status 1 yields rows; any other status, and any exception while parsing, is
            // logged and ends in a null result.
            if (status == 1) {
                hasNextPage = jsonObject.optBoolean("hasNextPage");
                List<FeedViewFactory> items = new ArrayList<>();

                JSONObject userModel = jsonObject.optJSONObject("userprofile");
                JSONObject gameModel = jsonObject.optJSONObject("gameprofile");
                JSONArray scoreArray = jsonObject.optJSONArray("userscores");
                // The game info row (type 22) is always first, and its payload is null when
                // gameprofile is absent.
                FeedViewFactory gamePInfoFactory = new FeedViewFactory();
                gamePInfoFactory.itemType = 22;
                gamePInfoFactory.payload = gameModel;
                items.add(gamePInfoFactory);

                // The section header (type 2) appears only when at least one score exists, so an
                // empty history gives a single row.
                if (scoreArray != null && scoreArray.length() > 0) {
                    Padding padding = new Padding(R.string.header_title_historyscore);
                    FeedViewFactory padModel = new FeedViewFactory();
                    padModel.itemType = 2;
                    padModel.payload = padding;
                    items.add(padModel);
                    // newest score first
                    for (int j = scoreArray.length() - 1; j >= 0; j--) {
                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 26;
                        // getJSONObject throws if an entry is not an object, which lands in the
                        // catch and discards the whole page.
                        item.payload = scoreArray.getJSONObject(j);
                        item.label = "userhistoryscore";
                        items.add(item);
                    }
                }
                onExtraParsed(jsonObject);
                Log.d(getFragmentName(), "Data count:" + items.size() + ",hasNextPage:" + hasNextPage);
                // A successful parse resets the retry counter kept by the base fragment.
                retryTime = 0;
                return items;
            } else {
                String msg = jsonObject.optString("msg");
                Log.e(getFragmentName(), "Parse data failed, status code:" + status
                        + ",msg:" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getApiPath() {
        return AppConfig.ApiUrls.userGameScoreUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_empty, container, false);
        return layout;
    }
}
