/*
 * Closes the feed profile screen when its close control is clicked, without setting a result for
 * the caller.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.FeedProfileActivity;

public class FeedProfileCloseListener implements View.OnClickListener {
    public final FeedProfileActivity activity;

    public FeedProfileCloseListener(FeedProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
