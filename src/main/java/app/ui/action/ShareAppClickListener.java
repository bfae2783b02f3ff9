/*
 * Shares the app as text. The store page address is built from the package name and formatted into
 * share_content with the app name, then passed to AppHelper.shareText under the Share title.
 */
package app.ui.action;

import android.view.View;

import app.util.AppHelper;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;

public class ShareAppClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public ShareAppClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String shareContent = activity.getString(R.string.share_content, activity.getString(R.string.app_name), storeUrl);
        AppHelper.shareText(activity, "Share", shareContent);
    }
}
