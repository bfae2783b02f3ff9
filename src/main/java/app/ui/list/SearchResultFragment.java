/*
 * Search page fragment that shows a 3-column grid of past search queries and suggested keywords,
 * plus a "no result" message when the arguments ask for it. setupViews creates the adapter, fills
 * its history from shared preferences and starts the keyword request. That request's
 * SearchKeywordCallback writes into the same adapter through getAdapter. A Placeholder event on
 * EventBus clears the history shown.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig;
import app.feed.SearchAdapter;
import app.model2.Placeholder;
import app.network.RequestBuilder;

public class SearchResultFragment extends BaseFragment
{
    public TextView noResultText;

    public SearchAdapter adapter;

    public RecyclerView recyclerView;

    @Override
    public void setupViews(View v)
    {
        noResultText.setVisibility(View.GONE);
        
        // The message shows only when the "none" argument is above 1. A value of 2 shows it; 0, 1
        // or a missing argument leaves it hidden.
        if (getArguments() != null && getArguments().getInt("none") > 1)
        {
            String key = getArguments().getString("key");
            noResultText.setText(getString(R.string.search_none, key));

            noResultText.setVisibility(View.VISIBLE);
        }

        adapter = new SearchAdapter();
        recyclerView.setAdapter(adapter);

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        // Uses the adapter's own span lookup, so each row decides how many of the 3 columns it
        // takes.
        lm.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(lm);

        // Both loads write into the adapter created above, so they must come after it.
        loadSearchHistory();
        loadKeywords();
    }

    /**
     * Static accessor that SearchKeywordCallback uses to reach this fragment's adapter.
     */
    public static SearchAdapter getAdapter(SearchResultFragment owner)
    {
        return owner.adapter;
    }

    public final void loadKeywords()
    {
        try
        {
            new RequestBuilder(AppConfig.ApiUrls.getKeywordsUrl)
                    .send(new SearchKeywordCallback(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void loadSearchHistory()
    {
        SharedPreferences sp = getActivity()
                .getSharedPreferences("MAIN", Context.MODE_PRIVATE);
        String history = sp.getString("SEARCH_HISTORY", "");
        if (!TextUtils.isEmpty(history))
        {
            // String.split treats AppConfig.separator as a regular expression and drops trailing
            // empty pieces.
            String[] queries = history.split(AppConfig.separator);
            adapter.setHistory(Arrays.asList(queries));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        try
        {
            // onCreateView can run again for the same instance when its view is rebuilt, while
            // registration lasts until onDestroy. EventBus throws on a second register of the same
            // subscriber, and this catch absorbs that.
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {
        }
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onDestroy()
    {
        try
        {
            super.onDestroy();
            // Runs only after super.onDestroy returns normally; any exception from either call is
            // discarded.
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e)
        {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder stub)
    {
        // Replacing the history with an empty list clears what is shown; the stored preference
        // string is not changed here.
        adapter.setHistory(new ArrayList<String>());
    }

    @Override
    public void initViews(View layout)
    {
        // setupViews depends on these two views being found here.
        noResultText = (TextView) layout.findViewById(R.id.search_none_text);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview_serch);
    }
}
