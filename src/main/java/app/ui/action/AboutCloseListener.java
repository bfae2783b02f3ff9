/*
 * Closes the about screen when its close control is clicked, returning to the activity beneath it.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.AboutActivity;

public class AboutCloseListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
