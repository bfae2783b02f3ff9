/*
 * Abstract base for a paged list screen built on a pull-to-refresh RecyclerView with a grid
 * layout, an empty/retry/loading view and an optional floating action button. Subclasses supply
 * the adapter and parseItems. onDataLoaded turns each JSON response into rows, replacing the list
 * on the first page and appending on later pages, then switches between the list and the empty
 * view. setupViews wires the views that initViews found, so initViews has to run first. The
 * fragment stays registered on the default EventBus for its whole lifetime, so a CheckState event
 * can show or hide the button.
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

import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.model.Marker;
import app.model.Score;
import app.model.Stub;
import app.model2.CheckState;
import app.util.AppHelper;

public abstract class BaseListFragment extends BasePagedDialogFragment
{
    public static final String TAG2 = BaseRefreshFragment.class
            .getSimpleName();

    public FloatingActionButton fab;

    /**
     * Whether header view will be inserted.
     */
    public boolean hasHeader = false;

    public int scrollOffset;

    public int extraCount = 0;

    /**
     * Column count for createLayoutManager. It is read only when setupViews builds the layout
     * manager, so any change must be made before that.
     */
    public int spanCount = 12;

    public Score scoreEvent = new Score();

    public Stub stubEvent = new Stub();

    public Marker markerEvent = new Marker();

    @Override
    public RecyclerView.OnScrollListener createScrollListener()
    {
        return new RecyclerScrollListener(this);
    }

    /**
     * Adapter position of the first content row: 1 when a header sits at position 0, otherwise 0.
     */
    public final int getHeaderSpanCount()
    {
        return hasHeader ? 1 : 0;
    }

    public static int getSpanIndex(BaseListFragment obj)
    {
        return obj.getHeaderSpanCount();
    }

    /**
     * Records the top offset of the first row once the list has laid out.
     */
    public void restoreScrollPosition()
    {
        // Posting queues the measurement behind the work already waiting on the main thread. This
        // gives the rows just handed to the adapter a chance to be laid out before their offset is
        // read.
        recyclerView.post(new RecentPositionRunnable(this));
    }

    @Override
    public void resetPage()
    {
        super.resetPage();
    }

    /**
     * Same layout as showNoData except for the message: this method uses the empty-text string and
     * showNoData uses the retry-text string. Both hide the list and the button.
     */
    public void showEmpty()
    {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        emptyView.setRetryText(this.getString(R.string.empty_text_no_data));

        if (fab != null)
            fab.setVisibility(View.GONE);
    }

    public void showContent()
    {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (fab != null)
        {
            // The button appears only when AppHelper reports feedback as enabled for this
            // activity; otherwise it stays hidden even with content on screen.
            if (AppHelper.isFeedbackEnabled(getActivity()))
                fab.setVisibility(View.VISIBLE);
            else
                fab.setVisibility(View.GONE);
        }
    }

    public RecyclerView.LayoutManager createLayoutManager()
    {
        GridLayoutManager lm = new GridLayoutManager(getActivity(),
                spanCount);
        lm.setSpanSizeLookup(new GridSpanSizeLookup(this));
        return lm;
    }

    @Override
    public void showLoading()
    {
        refreshLayout.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }

    @Override
    public void showNoData()
    {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();

        emptyView.setRetryText(this.getString(R.string.retry_text_no_data));

        if (fab != null)
            fab.setVisibility(View.GONE);
    }

    /**
     * Called from setupViews; the result becomes both the adapter field and the RecyclerView's
     * adapter.
     */
    public abstract BaseListAdapter createAdapter();

    /**
     * onDataLoaded treats a null result the same as an empty list: no rows.
     */
    public abstract List<FeedViewFactory> parseItems(JSONObject json);

    public void updateWithJson(JSONObject json)
    {
        // The adapter must be an ItemListAdapter; any other adapter type makes this cast throw
        // ClassCastException.
        AppHelper.loadAdsBatch(getActivity(),
                (ItemListAdapter) adapter, json);
    }

    @Override
    public boolean isLazyLoad()
    {
        return true;
    }

    @Override
    public void onDataLoaded(JSONObject response)
    {
        Log.i(getFragmentName(),
                "response json->" + response.toString());

        // A response that arrives after the activity is gone is dropped before any view is
        // touched.
        if (isActivityDestroyed())
            return;

        // Stops the pull-to-refresh indicator first, so it ends even when the response yields no
        // rows.
        refreshLayout.onRefreshComplete();

        List<FeedViewFactory> items = parseItems(response);
        if (items != null && !items.isEmpty())
        {
            // Example: a first page with 5 rows replaces whatever was shown, and a later page with
            // 5 rows adds them after the existing ones.
            if (isFirstPage())
            {
                adapter.replaceData(items);
            }
            else
            {
                adapter.appendData(items);
            }

            showContent();
            restoreScrollPosition();
        }
        else
        {
            // An empty later page leaves the current rows and the view state unchanged; only an
            // empty first page switches to the empty view.
            if (isFirstPage())
                showEmpty();
        }

        // Cleared on every path past the destroyed-activity check, including empty and failed
        // parses.
        loading = false;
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
        // Relies on initViews having set recyclerView, refreshLayout and emptyView; if any of them
        // is null, this method throws.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());

        refreshLayout.setOnRefreshListener(refreshListener);
        emptyView.getRetryButton().setOnClickListener(retryListener);

        addItemSpacing();
        bindScrollListener();

        if (fab != null)
        {
            // The button starts hidden. Later, showContent or a CheckState event decides whether
            // it appears.
            fab.attachToRecyclerView(recyclerView, null, createScrollListener());
            fab.setOnClickListener(fabClickListener);
            fab.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener fabClickListener = new FabClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops holding and calling this
        // fragment once it is destroyed.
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
        // Maps the checked flag straight to visibility, without the feedback check that
        // showContent applies.
        int visible = state.checked ? View.VISIBLE : View.GONE;

        if (fab != null)
            fab.setVisibility(visible);
    }

    @Override
    public void onBecomeVisible()
    {
    }
}
