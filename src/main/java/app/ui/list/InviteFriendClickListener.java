/*
 * Builds a share text from the app name and a store link, then passes it with the share title to
 * AppHelper.shareText. The user then picks where the text goes. Every value is computed on each
 * click, so nothing is cached between clicks.
 */
package app.ui.list;

import android.view.View;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import app.util.AppHelper;

/**
 * Invite-friend action of the game profile: shares a store link to the app
 */
public class InviteFriendClickListener implements View.OnClickListener {
    public final GameProfileFragment fragment;

    public InviteFriendClickListener(GameProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The store link uses this app's own package name, so it follows the installed application
        // id.
        String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + AppGlobals.AppContext.getPackageName();
        // share_content takes two arguments: the app name, then the link.
        String shareSubject = fragment.getString(R.string.share_content, fragment.getString(R.string.app_name), googlePlayUrl);
        // The fragment's activity is the context for the share; Fragment.getActivity returns null
        // once the fragment is detached.
        AppHelper.shareText(fragment.getActivity(), fragment.getString(R.string.title_share), shareSubject);
    }
}
