/*
 * Closes the simple web view screen when its close control is clicked, returning to the previous
 * activity.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.SimpleWebViewActivity;

public class WebViewCloseListener implements View.OnClickListener {
    public final SimpleWebViewActivity activity;

    public WebViewCloseListener(SimpleWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
