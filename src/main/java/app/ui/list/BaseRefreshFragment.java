/*
 * Abstract base for paged lists shown in a pull-to-refresh RecyclerView laid out as a grid, with
 * an empty/retry/loading view and an optional floating action button. Subclasses provide the
 * adapter and parseItems. onDataLoaded replaces the rows on the first page, appends them on later
 * pages and switches between the list and the empty view. After each page that has rows, a posted
 * ScrollOffsetUpdater records the top of the first content row as headerOffset. ListScrollListener
 * then uses that value to post scroll events on the shared EventBus, on which the fragment stays
 * registered from onCreate to onDestroy.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.melnykov.fab.FloatingActionButton;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.EmptyRetryLoadingChoiceView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.model.Marker;
import app.model.Score;
import app.model.Stub;
import app.model2.CheckState;
import app.util.AppHelper;

public abstract class BaseRefreshFragment extends BasePagedListFragment
{
    public FloatingActionButton fab;

    /**
     * Whether header view will be inserted.
     */
    public boolean hasHeader = false;

    /** The vertical offset between first row and top of the list. */
    public int headerOffset = 0;

    /**
     * Column count of the grid. HeaderSpanSizeLookup gives every position this full width, so each
     * item fills its own row.
     */
    public int spanCount = 12;

    /**
     * These three event objects are reused: ListScrollListener posts the same instances each time
     * and changes scoreEvent's points before each post, so a subscriber that keeps one sees later
     * values.
     */
    public Score scoreEvent = new Score();

    public Stub stubEvent = new Stub();

    public Marker markerEvent = new Marker();

    @Override
    public void onUserVisible()
    {
    }

    @Override
    public void showLoading()
    {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }

    /**
     * Adapter position of the first content row: 1 when a header occupies position 0, otherwise 0.
     * ScrollOffsetUpdater and ListScrollListener both look up the row at this index.
     */
    public final int getHeaderSpanCount()
    {
        return hasHeader ? 1 : 0;
    }

    public static int getSpanIndex(BaseRefreshFragment obj)
    {
        return obj.getHeaderSpanCount();
    }

    /**
     * Records the top offset of the first row once the list has laid out.
     */
    public void restoreScrollPosition()
    {
        // Posted rather than run now, so the rows just given to the adapter can be laid out before
        // their view holder is looked up.
        recyclerView.post(new ScrollOffsetUpdater(this));
    }

    @Override
    public void resetPaging()
    {
        super.resetPaging();
    }

    @Override
    public void showNoData()
    {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        // Differs from showEmpty only in its message string; both hide the list and the button.
        emptyView.setRetryText(this.getString(R.string.retry_text_no_data));

        if (fab != null)
            fab.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty()
    {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        emptyView.setRetryText(this.getString(R.string.empty_text_no_data));

        if (fab != null)
            fab.setVisibility(View.GONE);
    }

    @Override
    public void showList()
    {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (fab != null)
        {
            // The button is visible only while AppHelper reports feedback as enabled for the
            // activity.
            if (AppHelper.isFeedbackEnabled(getActivity()))
                fab.setVisibility(View.VISIBLE);
            else
                fab.setVisibility(View.GONE);
        }
    }

    public void onFabClicked()
    {
    }

    @Override
    public void initViews(View layout)
    {
        refreshLayout = (PullToRefreshRecyclerView) layout
                .findViewById(R.id.ptr_recyclerview_common);
        emptyView = (EmptyRetryLoadingChoiceView) layout
                .findViewById(R.id.empty_retry_loading_common);

        recyclerView = refreshLayout.getRefreshableView();
    }

    @Override
    public void setupViews(View v)
    {
        // Relies on initViews having set recyclerView, refreshLayout and emptyView. The layout
        // manager built next uses HeaderSpanSizeLookup, which reads spanCount and hasHeader from
        // this fragment.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());

        refreshLayout.setOnRefreshListener(refreshListener);
        emptyView.getRetryButton().setOnClickListener(retryClickListener);

        initDecoration();
        initScrollListener();

        if (fab != null)
        {
            // The button starts hidden. Later, showList or a CheckState event decides whether it
            // appears.
            fab.attachToRecyclerView(recyclerView, null, createScrollListener());
            fab.setOnClickListener(fabClickListener);
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction, before setupViews assigns it to the button.
     */
    public View.OnClickListener fabClickListener = new ListFabClickListener(this);

    @Override
    public RecyclerView.LayoutManager createLayoutManager()
    {
        GridLayoutManager lm = new GridLayoutManager(getActivity(),
                spanCount);
        lm.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        return lm;
    }

    public void addPlaceholder(List<FeedViewFactory> items)
    {
        // Appends one row of item type 8 with no payload. The caller's list must accept add; a
        // fixed-size list throws UnsupportedOperationException.
        FeedViewFactory placeholder = new FeedViewFactory();
        placeholder.itemType = 8;
        placeholder.payload = null;

        items.add(placeholder);
    }

    public abstract List<FeedViewFactory> parseItems(JSONObject json);

    @Override
    public void onExtraParsed(JSONObject json)
    {
        // Passes the full response to AppHelper.loadAdsBatch. The adapter must be an
        // ItemListAdapter, or the cast throws ClassCastException.
        AppHelper.loadAdsBatch(getActivity(),
                (ItemListAdapter) adapter, json);
    }

    @Override
    public boolean shouldLoadOnVisible()
    {
        return true;
    }

    @Override
    public void onDataLoaded(JSONObject response)
    {
        Log.i(getFragmentName(),
                "response json->" + response.toString());

        // A response that arrives after the activity is destroyed is dropped before any view is
        // touched.
        if (isActivityDestroyed())
            return;

        // Stops the refresh indicator first, so it ends even when the page yields no rows.
        refreshLayout.onRefreshComplete();

        List<FeedViewFactory> items = parseItems(response);
        if (items != null && !items.isEmpty())
        {
            // Example: a first page of 4 rows replaces everything shown, and a second page of 4
            // rows grows the list to 8.
            if (isFirstPage())
            {
                adapter.replaceData(items);
            }
            else
            {
                adapter.appendData(items);
            }

            showList();
            restoreScrollPosition();
        }
        else
        {
            // A null or empty result on a later page keeps the existing rows and the view state;
            // only the first page switches to the empty view.
            if (isFirstPage())
                showEmpty();
        }

        // Reset on every path past the destroyed-activity check, including empty and failed
        // parses.
        isLoading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus keeps a reference to a registered
        // subscriber until it is unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckState state)
    {
        // Sets visibility straight from the checked flag, without the feedback check that showList
        // applies.
        int visible = state.checked ? View.VISIBLE : View.GONE;

        if (fab != null)
            fab.setVisibility(visible);
    }

    @Override
    public RecyclerView.OnScrollListener createScrollListener()
    {
        return new ListScrollListener(this);
    }
}
