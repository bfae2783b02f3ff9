package app.ui.list;

import android.view.View;

/**
 * Retry runs the same code as a finished load-more.
 */
public class RetryClickListener implements View.OnClickListener {

    public final BaseListFragment owner;
    public RetryClickListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onLoadMoreFinished();
    }

}
