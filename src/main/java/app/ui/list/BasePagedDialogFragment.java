/*
 * A page is requested as a form-encoded POST to getRequestPath, carrying page, device and user
 * parameters. It is enqueued through AppGlobals with callback fields and tracked, so a newer load
 * or onDestroy can cancel it. onActivityCreated and every setUserVisibleHint call run
 * loadIfVisible, which is gated by viewCreated, loading and the adapter's item count. Subclasses
 * must assign recyclerView, refreshLayout and emptyView, handle the reply in onDataLoaded and
 * choose lazy or eager loading through isLazyLoad.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.EmptyRetryLoadingChoiceView;
import com.alvabex.pk.ui.widget.MyRecyclerView;

import promo.app.UserSession;
import app.feed.BaseListAdapter;
import app.main.AppGlobals;
import app.network.ResultCallback;
import app.network.ErrorCallback;
import app.ui.decoration.SpacingItemDecoration;
import app.util.AppHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Request;
import org.json.JSONObject;

/**
 * Base for list fragments that load one page at a time. Subclasses supply the path, views,
 * listeners and parsed-data handling. A load starts only once the view exists, the fragment is
 * visible, nothing is loading and the list is empty.
 */
public abstract class BasePagedDialogFragment extends BaseSupportFragment {

    public static final String TAG = BasePagedListFragment.class.getSimpleName();
    /**
     * emptyView, recyclerView and refreshLayout are not assigned in this class. Subclasses must
     * set them before the helpers that use them run.
     */
    public EmptyRetryLoadingChoiceView emptyView = null;
    public MyRecyclerView recyclerView;
    public PullToRefreshRecyclerView refreshLayout;
    public BaseListAdapter adapter = null;
    /**
     * The request last enqueued by loadData. The next loadData cancels it, and onDestroy cancels
     * it and clears it.
     */
    public Request currentRequest = null;
    /**
     * The last visibility seen by setUserVisibleHint, used only to detect a hidden-to-visible
     * change. It is separate from getUserVisibleHint.
     */
    public boolean userVisible = false;
    /**
     * Read by loadIfVisible to refuse a second load while one is pending. This class only ever
     * sets it to true.
     */
    public boolean loading = false;
    /**
     * hasNextPage and currentPage are reset together by resetPage. This class only reads
     * currentPage and sets it back to 0.
     */
    public boolean hasNextPage = false;
    public boolean pullStartEnabled = true;
    public int currentPage = 0;
    public boolean viewCreated = false;
    public int retryTime = 0;

    /**
     * recyclerView must already be set (for example in initViews), or this throws.
     */
    public void addItemSpacing() {
        // Each call adds another decoration, so calling it twice stacks the offsets and doubles
        // the spacing.
        int itemHSpacing = getResources().getDimensionPixelOffset(R.dimen.item_horizontal_spacing);
        int itemVSpacing = getResources().getDimensionPixelOffset(R.dimen.item_vertical_spacing);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(LinearLayoutManager.VERTICAL, itemHSpacing, itemVSpacing, true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    public abstract String getRequestPath();

    public abstract void showLoading();

    /**
     * The request still tracked from an earlier call is cancelled first, so at most one is tracked
     * per fragment. loading stays true until a callback clears it.
     */
    public void loadData() {
        Log.i(getFragmentName(), "Start load data");
        this.loading = true;
        if (this.currentRequest != null) {
            AppGlobals.cancel(this.currentRequest);
        }
        Request request = this.buildRequest();
        // Enqueued with the shared callback fields before currentRequest is updated. The callbacks
        // hold this fragment for as long as the request is pending.
        AppGlobals.execute(request, this.dataCallback, this.errorCallback);
        this.currentRequest = request;
        Log.d(getFragmentName(), "currentPage:" + this.currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the tracked request so no pending work stays tied to this fragment after destroy.
        if (this.currentRequest != null) {
            AppGlobals.cancel(this.currentRequest);
            this.currentRequest = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadIfVisible refuses to load until this flag is set.
        this.viewCreated = true;
    }

    /**
     * getContext() must be non-null, so call this only while attached. The session token header is
     * sent only when a current user exists and its extra is non-null.
     */
    public Request buildRequest() {
        String requestPath = this.getRequestPath();
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = this.getRequestParams();
        // A raw iterator with an unchecked cast. Every entry is a String pair from
        // getRequestParams.
        Iterator entryIterator = params.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
            // Pairs with a null key or value are left out rather than sent. For example, a missing
            // user name drops "username".
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        // Basic authorization credentials for the API
        String credentials = Credentials.basic("YOUR_API_USER", "YOUR_API_PASSWORD");
        Request.Builder requestBuilder = new Request.Builder();
        // fromCurrentUser is called twice. The second call is the one whose extra is read.
        if (UserSession.fromCurrentUser() != null) {
            String extra = UserSession.fromCurrentUser().getExtra();
            if (extra != null) {
                requestBuilder.addHeader("X-Parse-Session-Token", extra);
            }
        }

        requestBuilder.addHeader("Authorization", credentials);
        Context context = this.getContext();
        requestBuilder.addHeader("VersionCode", String.valueOf(AppHelper.getVersionCode(context)));
        requestBuilder.addHeader("AndroidID", AppHelper.getAndroidId(context));
        requestBuilder.addHeader("lang", AppHelper.getLanguage(context));
        requestBuilder.addHeader("pkg", context.getPackageName());
        // The tag is the concrete subclass name, so every request from one fragment class carries
        // the same tag.
        requestBuilder.tag(this.getTagName());
        // requestPath is used as the whole URL, so getRequestPath must return an absolute http or
        // https URL, or Request.Builder.url throws.
        requestBuilder.url(requestPath);
        // Always a POST, even when no pair survives the null filter and the form is empty.
        requestBuilder.post(builder.build());
        return requestBuilder.build();
    }

    /**
     * Calling this before loadData makes the next request ask for the first page (p=0).
     */
    public void resetPage() {
        this.currentPage = 0;
        this.hasNextPage = false;
    }

    /**
     * "p" is the zero-based page, so the third page sends "2". "uid" and "username" are added only
     * when a user is logged in.
     */
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap();
        params.put("p", String.valueOf(this.currentPage));
        // uuid is sent on every request, whether or not a user is logged in.
        params.put("uuid", AppHelper.getDeviceUuid(this.getActivity()));
        if (UserSession.fromCurrentUser() != null) {
            UserSession userSession = UserSession.fromCurrentUser();
            params.put("uid", userSession.getUserId());
            params.put("username", userSession.getName());
        }

        return params;
    }

    /**
     * False when the view or its adapter is absent, as well as when the adapter is empty.
     */
    public boolean hasItems() {
        return this.recyclerView != null && this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter().getItemCount() > 0;
    }

    public abstract boolean isLazyLoad();

    public void loadIfVisible() {
        // The four gate values are logged on every call, whether or not a load starts.
        String viewStatus = "[isViewCreated:" + this.viewCreated + "]";
        String visibleHint = "[isVisibleToUser:" + this.getUserVisibleHint() + "]";
        String loadingStatus = "[isLoading:" + this.loading + "]";
        String dataStatus = "[hasLoadedData:" + this.hasItems() + "]";
        Log.i(this.getFragmentName(), viewStatus + visibleHint + loadingStatus + dataStatus);
        // All four checks together keep repeated visibility changes from starting duplicate loads
        // or reloading a filled list.
        if (this.viewCreated && this.getUserVisibleHint() && !this.loading && !this.hasItems()) {
            this.loadData();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-lazy fragments mark themselves visible so they load at once. Lazy ones wait for a
        // later setUserVisibleHint(true).
        if (!this.isLazyLoad()) {
            // This call already runs loadIfVisible. If that starts a load, the loadIfVisible below
            // finds loading true and does nothing, so only one request goes out.
            this.setUserVisibleHint(true);
        }

        // The loading state is shown before the load check starts a load.
        this.showLoading();
        this.loadIfVisible();
    }

    public void bindScrollListener() {
        // createScrollListener is called twice, and the second result is the one set. A null
        // result leaves the current listener in place.
        if (this.createScrollListener() != null) {
            this.recyclerView.setOnScrollListener(this.createScrollListener());
        }
    }

    public abstract RecyclerView.OnScrollListener createScrollListener();

    public boolean isFirstPage() {
        // True right after resetPage, and also before any page has been loaded.
        return this.currentPage == 0;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The load check runs on every call, even when the hint is unchanged. Before onViewCreated
        // it loads nothing because viewCreated is false.
        this.loadIfVisible();
        // onBecomeVisible fires only on a change from hidden to visible.
        if (this.userVisible != visible) {
            this.userVisible = visible;
            if (this.userVisible) {
                // Runs after loadIfVisible, so when the check above started a load, loading is
                // already true inside onBecomeVisible.
                this.onBecomeVisible();
            }
        }

    }

    /**
     * Full class name, which buildRequest also passes to its request builder.
     */
    public String getTagName() {
        return this.getClass().getName();
    }

    public abstract void onBecomeVisible();

    /**
     * These are created at construction and each keeps a reference to this fragment.
     */
    public View.OnClickListener retryListener = new ReloadClickListener(this);
    public PullToRefreshBase.OnRefreshListener2<MyRecyclerView> refreshListener = new PullRefreshListener(this);
    /**
     * dataCallback is typed for JSONObject replies. errorCallback is raw, so its error type goes
     * unchecked.
     */
    public ResultCallback<JSONObject> dataCallback = new ListDataCallback(this);
    public ErrorCallback errorCallback = new LoadErrorCallback(this);

    public abstract void onDataLoaded(JSONObject jsonObject);

    public abstract void showNoData();
}
