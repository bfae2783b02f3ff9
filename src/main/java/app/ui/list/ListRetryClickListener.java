/*
 * Retry button of a paged list: shows the loading view, then reloads with paging reset.
 */
package app.ui.list;

import android.view.View;

public class ListRetryClickListener implements View.OnClickListener {
    public final BasePagedListFragment owner;

    public ListRetryClickListener(BasePagedListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Paging is reset before loadData so the reload starts from the reset paging state.
        owner.showLoading();
        owner.resetPaging();
        owner.loadData();
    }
}
