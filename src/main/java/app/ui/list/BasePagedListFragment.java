/*
 * A common layout with a pull-to-refresh RecyclerView and an empty/retry view is inflated, and
 * each page is posted as a form to getApiPath. checkLoadData runs after onViewCreated, from
 * onActivityCreated and on every setUserVisibleHint call, and loads only into an empty list;
 * reload resets to page 0 for a full refresh. onDataLoaded replaces rows for page 0, appends them
 * for later pages and switches between the list and the empty view. User parameters come from
 * Firebase Auth, while the session token header comes from UserSession.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.EmptyRetryLoadingChoiceView;
import com.alvabex.pk.ui.widget.MyRecyclerView;

import app.feed.BaseListAdapter;
import app.feed.PositionClickListener;
import app.main.AppGlobals;
import app.network.ResultCallback;
import app.network.ErrorCallback;
import app.ui.decoration.SpacingItemDecoration;
import app.util.AppHelper;
import promo.app.UserSession;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list screen backed by one API path. Subclasses choose whether loading waits for the page
 * to become visible (shouldLoadOnVisible) and how rows are parsed and shown.
 */
public abstract class BasePagedListFragment extends BaseFragment {
    public PullToRefreshRecyclerView refreshLayout;

    public MyRecyclerView recyclerView;

    public EmptyRetryLoadingChoiceView emptyView = null;

    public BaseListAdapter adapter = null;

    /**
     * The latest enqueued request. loadData cancels it before replacing it, and onDestroy cancels
     * it and clears it.
     */
    public Request currentCall = null;

    /**
     * The last visibility passed to setUserVisibleHint, kept only so onUserVisible fires on a
     * hidden-to-visible change.
     */
    public boolean isUserVisible = false;

    /**
     * Set by loadData and cleared in onDataLoaded. checkLoadData will not start a load while it is
     * true.
     */
    public boolean isLoading = false;

    /**
     * Read from the reply's "hasNextPage" in parseData, and set back to false by resetPaging.
     */
    public boolean hasNextPage = false;

    public boolean pullStartEnabled = true;

    /**
     * Zero-based page index. This class reads it and resets it to 0 but never advances it.
     */
    public int currentPage = 0;

    public boolean isViewCreated = false;

    /**
     * Set back to 0 each time a page parses successfully.
     */
    public int retryTime = 0;

    /**
     * The listener and callback fields are built during construction, each given this fragment, so
     * they exist before any view does.
     */
    public View.OnClickListener retryClickListener = new ListRetryClickListener(this);

    public PullToRefreshBase.OnRefreshListener2<MyRecyclerView> refreshListener = new ListRefreshListener(this);

    public ResultCallback<JSONObject> dataCallback = new ListLoadCallback(this);

    public ErrorCallback errorCallback = new ListLoadErrorCallback(this);

    public abstract String getApiPath();

    public abstract boolean shouldLoadOnVisible();

    public abstract void onUserVisible();

    /**
     * Hides the list and shows the spinner in the empty view. initViews must have run first, or
     * these views are null.
     */
    public void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
    }

    /**
     * Not called anywhere in this class. onDataLoaded uses showEmpty for an empty first page.
     */
    public void showNoData() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        emptyView.setRetryText(getString(R.string.retry_text_no_data));
    }

    @Override
    public void initViews(View rootView) {
        // Both ids must exist in the inflated layout. recyclerView is the inner view of the
        // pull-to-refresh widget, not a view found by its own id.
        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptr_recyclerview_common);
        emptyView = (EmptyRetryLoadingChoiceView) rootView.findViewById(R.id.empty_retry_loading_common);
        recyclerView = refreshLayout.getRefreshableView();
    }

    @Override
    public void setupViews(View rootView) {
        // Adapter and layout manager come from overridable factories. The adapter is attached
        // before the layout manager.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        refreshLayout.setOnRefreshListener(refreshListener);
        emptyView.getRetryButton().setOnClickListener(retryClickListener);

        // Decoration and scroll listener are added last, once the adapter and layout manager are
        // in place.
        this.initDecoration();
        this.initScrollListener();
    }

    /**
     * Called with the JSON response of the current request. isLoading is cleared before parsing,
     * so a failed parse still lets checkLoadData start a new load.
     */
    public void onDataLoaded(JSONObject json) {
        // Read before onRefreshComplete ends the refreshing state, so it still tells whether this
        // load came from a pull-down.
        boolean startPullDown = refreshLayout.isRefreshing();
        refreshLayout.onRefreshComplete();
        isLoading = false;
        final List<JSONObject> items = parseData(json);
        if (items != null && !items.isEmpty()) {
            // Items are non-empty here. A null or empty result on a later page leaves the shown
            // rows untouched; only an empty first page switches to the empty view.
            if (isFirstPage()) {
                // With headers, a first-page load not started by pull-down replaces rows from a
                // posted runnable. The delay in ms equals getHeaderCount(), so 2 headers means 2
                // ms. The early return skips showList here.
                if (!startPullDown && hasHeaders()) {
                    refreshLayout.postDelayed(new ListUpdateRunnable(this, items), getHeaderCount());
                    return;
                }
                // Page 0 with no headers, or any page 0 reached by pull-down, replaces every row
                // at once.
                adapter.replaceData(items);
            } else {
                adapter.appendData(items);
                // Nudges the list 50 px after appending so the new rows come into view.
                recyclerView.scrollBy(0, 50);
            }
            // Shown only after rows were replaced or appended, so a later page with no items keeps
            // the current view.
            showList();
        } else if (isFirstPage()) {
            // Only a first page with no rows, or one that failed to parse, shows the empty view.
            // For example, status 0 on page 0 ends here.
            showEmpty();
        }
    }

    /**
     * Returns null unless status is 1. hasNextPage is set before "data" is read, so a response
     * missing "data" still updates it. The JSONException that follows is caught and yields null.
     */
    public List<JSONObject> parseData(JSONObject json) {
        try {
            // optInt gives 0 when "status" is missing, which counts as a failure.
            int status = json.optInt("status");
            if (status == 1) {
                // optBoolean gives false when the flag is missing, so such a reply ends paging.
                hasNextPage = json.optBoolean("hasNextPage");
                JSONArray dataList = json.getJSONArray("data");
                int count = dataList.length();
                List<JSONObject> items = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // An entry such as a number or a string comes back as null here instead of
                    // failing the page.
                    JSONObject item = dataList.optJSONObject(i);
                    // A single rejected item drops the whole page. addParsedItem always returns
                    // true, so this never happens today.
                    if (!addParsedItem(item, items)) {
                        return null;
                    }
                }

                // Subclass hook for fields beside "data". It runs only on status 1 and before
                // retryTime is reset, so if it throws, the whole page is dropped.
                onExtraParsed(json);

                Log.d(getFragmentName(), "Data count:" + count + ",hasNextPage:" + hasNextPage);

                // The retry counter is reset only after a page parses successfully.
                retryTime = 0;
                return items;
            } else {
                // msg is only logged. The caller sees nothing but null.
                String msg = json.optString("msg");
                Log.e(getFragmentName(), "Parse data failed, status code:" + status + ",msg:" + msg);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by onExtraParsed, is printed and ends in a null
            // return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty by default.
     */
    public void onExtraParsed(JSONObject json) {

    }

    /**
     * Final and always accepting: each item, including null entries from optJSONObject, is kept as
     * is.
     */
    public final boolean addParsedItem(JSONObject item, List<JSONObject> items) {
        items.add(item);
        return true;
    }

    public void initScrollListener() {
        // createScrollListener is called twice. An override that builds a new listener on each
        // call installs the second instance.
        if (this.createScrollListener() != null) {
            recyclerView.setOnScrollListener(this.createScrollListener());
        }
    }

    public void initDecoration() {
        int itemHorizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.item_horizontal_spacing);
        int itemVerticalSpacing = getResources().getDimensionPixelOffset(R.dimen.item_vertical_spacing);
        SpacingItemDecoration decoration = new SpacingItemDecoration(LinearLayoutManager.VERTICAL, itemHorizontalSpacing, itemVerticalSpacing, true);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * The default null means this class sets no scroll listener on the list.
     */
    public RecyclerView.OnScrollListener createScrollListener() {
        return null;
    }

    public boolean hasHeaders() {
        return getHeaderCount() > 0;
    }

    /**
     * Zero by default, so hasHeaders is false and first pages replace the rows directly.
     */
    public int getHeaderCount() {
        return 0;
    }

    public BaseListAdapter createAdapter() {
        // Default adapter is a PositionClickListener built with 1. Subclasses override this for
        // their own rows.
        return new PositionClickListener(1);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical linear layout by default, matching the VERTICAL spacing decoration.
        return new LinearLayoutManager(getActivity());
    }

    public Request buildRequest() {
        // getApiPath is used as the whole URL. Request.Builder.url throws for a value that is not
        // an http or https URL.
        String apiPath = this.getApiPath();
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = buildParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or value are skipped. For example, a Firebase user without a
            // display name sends no "username".
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        String appId = "API_USERNAME_PLACEHOLDER";
        String privateKey = "API_PASSWORD_PLACEHOLDER";
        String auth = Credentials.basic(appId, privateKey);

        Request.Builder requestBuilder = new Request.Builder();
        // The session token header is sent only when a session exists and its extra is non-null.
        if (UserSession.fromCurrentUser() != null) {
            String token = UserSession.fromCurrentUser().getExtra();
            if (token != null) {
                requestBuilder.addHeader("X-Parse-Session-Token", token);
            }
        }

        requestBuilder.addHeader("Authorization", auth);

        // getContext() is null before attach and after detach, and getPackageName below would then
        // throw.
        Context context = getContext();
        requestBuilder.addHeader("VersionCode", String.valueOf(AppHelper.getVersionCode(context)));
        requestBuilder.addHeader("AndroidID", AppHelper.getAndroidId(context));
        requestBuilder.addHeader("lang", AppHelper.getLanguage(context));
        requestBuilder.addHeader("pkg", context.getPackageName());

        // Tags the request with the concrete class name from getTagName.
        requestBuilder.tag(getTagName());
        requestBuilder.url(apiPath);
        requestBuilder.post(builder.build());
        return requestBuilder.build();
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // Pages are zero-based: the first request sends p=0.
        params.put("p", String.valueOf(currentPage));
        params.put("uuid", AppHelper.getDeviceUuid(getActivity()));

        // uid and username come from Firebase Auth, not from the UserSession used for the token
        // header. A signed-out user sends neither.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            params.put("uid", currentUser.getUid());
            params.put("username", currentUser.getDisplayName());
        }
        return params;
    }

    public boolean isFirstPage() {
        return currentPage == 0;
    }

    public MyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public String getTagName() {
        return this.getClass().getName();
    }

    /**
     * Cancels any request still in flight before enqueueing the new one, so currentCall always
     * refers to the latest request.
     */
    public void loadData() {
        Log.i(getFragmentName(), "Start load data");
        // Set before the request is enqueued, so a setUserVisibleHint call during this method
        // cannot start a second load.
        isLoading = true;
        if (currentCall != null) {
            AppGlobals.cancel(currentCall);
        }
        Request httpCall = buildRequest();
        // Enqueued with the shared callback fields before currentCall is assigned. The replies
        // reach this fragment through them.
        AppGlobals.execute(httpCall, dataCallback, errorCallback);
        currentCall = httpCall;
        Log.d(getFragmentName(), "currentPage:" + currentPage);
    }

    /**
     * Loads only when the view exists, the page is visible, no load is running and the adapter is
     * empty. A populated list is never refetched here; reload() does that.
     */
    public void checkLoadData() {
        // The log line is built on every call, even when no load follows.
        String tip1 = "[isViewCreated:" + isViewCreated + "]";
        String tip2 = "[isVisibleToUser:" + getUserVisibleHint() + "]";
        String tip3 = "[isLoading:" + isLoading + "]";
        String tip4 = "[hasLoadedData:" + hasData() + "]";
        Log.i(getFragmentName(), tip1 + tip2 + tip3 + tip4);
        // For example, a visible page with its view created and no load running, but with 3 rows
        // in the adapter, does nothing here.
        if (isViewCreated && getUserVisibleHint() && !isLoading) {
            if (!hasData()) {
                loadData();
            }
        }
    }

    /**
     * False while the view or adapter is not set yet, or while the adapter has 0 items.
     */
    public boolean hasData() {
        return (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages that don't wait for visibility mark themselves visible, so the checkLoadData below
        // can load right away.
        if (!shouldLoadOnVisible()) {
            // This call already runs checkLoadData and may fire onUserVisible. If a load starts,
            // the checkLoadData below finds isLoading true and skips.
            this.setUserVisibleHint(true);
        }

        // The loading state is shown first. When checkLoadData does nothing, the spinner stays
        // until something else triggers a load.
        showLoading();
        checkLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass gets this same layout, which must hold the two ids that initViews looks
        // up.
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is cancelled and then forgotten, so nothing in the fragment refers to it
        // after destroy.
        if (currentCall != null) {
            AppGlobals.cancel(currentCall);
            currentCall = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before onActivityCreated runs, so its checkLoadData passes the view check. Earlier
        // visibility calls are ignored until this point.
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every call, even when visibility has not changed. onUserVisible fires only on a
        // false-to-true change.
        checkLoadData();

        if (this.isUserVisible != isVisibleToUser) {
            // Updated before onUserVisible runs, so the callback already sees the new state.
            this.isUserVisible = isVisibleToUser;
            if (isUserVisible) {
                onUserVisible();
            }
        }
    }

    public void reload() {
        // Hides the list even when it has rows, until the reply shows the list or the empty view.
        showLoading();
        // Resets the page to 0 before loading, so isFirstPage() is true and the response replaces
        // the rows instead of appending.
        resetPaging();
        // Unlike checkLoadData, this loads even when rows exist or a load is running. loadData
        // cancels the running request first.
        loadData();
    }

    public void resetPaging() {
        // hasNextPage is cleared too, so nothing reads a stale flag before the new reply arrives.
        currentPage = 0;
        hasNextPage = false;
    }

    /**
     * Same layout as showNoData; only the retry text differs.
     */
    public void showEmpty() {
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        emptyView.setRetryText(getString(R.string.empty_text_no_data));
    }

    public void showList() {
        // The only place in this class that makes the list visible again after showLoading,
        // showNoData or showEmpty.
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
