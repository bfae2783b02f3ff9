/*
 * Retry handler that shows the loading state, resets to the first page and reloads the list, in
 * that order.
 */
package app.ui.list;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final BasePagedDialogFragment listFragment;

    public ReloadClickListener(BasePagedDialogFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        //失败重试的点击逻辑
        listFragment.showLoading();
        listFragment.resetPage();
        listFragment.loadData();
    }
}
