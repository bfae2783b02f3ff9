/*
 * Handles a failed paged-list load. Unless the host activity is gone, it ends the pull-to-refresh
 * spinner, clears the loading flag and undoes the page step or shows the empty view, then warns of
 * no network.
 */
package app.ui.list;

import com.alvabex.pk.R;

import app.network.ErrorCallback;
import app.util.AppHelper;

public class ListLoadErrorCallback implements ErrorCallback {
    public final BasePagedListFragment owner;

    public ListLoadErrorCallback(BasePagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object error) {
        // Stops once the activity is destroyed, so no view of a closed screen is touched.
        if (owner.isActivityDestroyed()) {
            return;
        }
        // On a later page, the counter steps back (for example 3 to 2) so the next pull-up asks
        // for the same page again. A first-page failure with an empty list shows the no-data view.
        owner.refreshLayout.onRefreshComplete();
        // Cleared so that the next refresh or pull-up is not blocked.
        owner.isLoading = false;
        if (!owner.isFirstPage()) {
            --owner.currentPage;
        } else if (!owner.hasData()) {
            owner.showNoData();
        }

        // The toast is shown only while the fragment is visible.
        if (owner.isVisible()) {
            AppHelper.showToast(owner.getActivity(), owner.getString(R.string.toast_no_network_connect));
        }
    }
}
