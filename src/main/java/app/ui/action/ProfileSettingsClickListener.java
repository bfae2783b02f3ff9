/*
 * Opens AboutActivity from a profile screen, always passing the current session's user id as uid,
 * regardless of whose profile is being viewed.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.UserProfileActivity;
import promo.app.UserSession;

public class ProfileSettingsClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;

    public ProfileSettingsClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("uid", UserSession.fromCurrentUser().getUserId());
        activity.startActivity(intent);
    }
}
