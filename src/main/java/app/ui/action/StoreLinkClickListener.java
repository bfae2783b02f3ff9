/*
 * Opens the app's store page through AppHelper.openUrl, building the address from the package name
 * so it points at the running app's own listing.
 */
package app.ui.action;

import android.view.View;

import app.util.AppHelper;
import com.alvabex.pk.activity.AboutActivity;

public class StoreLinkClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public StoreLinkClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        AppHelper.openUrl(activity, url);
    }
}
