/*
 * Drives a profile button through states kept in its view tag: a click sends an add-friend
 * request, opens the challenge screen, or sends an unfollow request. On success, the request
 * callbacks rewrite the tag and label, moving add to state 3 and unfollow back to state 2. State 1
 * is never changed here.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ChallengeActivity;

import promo.app.UserSession;
import app.config.AppConfig;
import app.network.RequestBuilder;

public class FriendButtonClickListener implements View.OnClickListener {
    public final UserProfileFragment owner;
    public final TextView view;

    public FriendButtonClickListener(UserProfileFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // tag state: 2 = add friend, 1 = challenge, 3 = unfollow
        int what = (int) v.getTag(R.id.view_tag_index);
        // A tag must be set before any click, because the cast unboxes it; a value other than 1, 2
        // or 3 does nothing.
        if (what == 2) {
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.addBuddyUrl);
            builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
            builder.addParam("buddyuid", UserProfileFragment.getUserId(owner));
            builder.send(new AddFriendCallback(this));
        } else if (what == 1) {
            Context context = v.getContext();
            Intent intent = new Intent(context, ChallengeActivity.class);
            context.startActivity(intent);
        } else if (what == 3) {
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.addBuddyUrl);
            builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
            builder.addParam("buddyuid", UserProfileFragment.getUserId(owner));
            // Same endpoint and parameters as the add request, distinguished only by this action
            // parameter.
            builder.addParam("action", "unfollow");
            builder.send(new UnfollowCallback(this));
        }
    }
}
