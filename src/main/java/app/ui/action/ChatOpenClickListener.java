/*
 * Opens ChatActivity from a user profile. The profile's uid extra becomes the to extra. The chat
 * type is me when that uid equals the current session's user id or when no uid was passed, and
 * private otherwise.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChatActivity;
import com.alvabex.pk.activity.UserProfileActivity;
import promo.app.UserSession;

public class ChatOpenClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;

    public ChatOpenClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatActivity.class);
        String uid = activity.getIntent().getStringExtra("uid");
        if (uid != null) {
            intent.putExtra("to", uid);
            if (uid.equals(UserSession.fromCurrentUser().getUserId())) {
                intent.putExtra("type", "me");
            } else {
                intent.putExtra("type", "private");
            }
        } else {
            intent.putExtra("type", "me");
        }
        activity.startActivity(intent);
    }
}
