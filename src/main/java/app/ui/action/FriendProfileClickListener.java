/*
 * Item-click handler for the friends list. It opens UserProfileActivity for the tapped user and
 * passes only that user's id, under the "uid" extra. It relies on the list from
 * FriendsActivity.getFriends matching the adapter's rows one to one.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.FriendsActivity;
import com.alvabex.pk.activity.UserProfileActivity;

import app.model.UserInfo;

public class FriendProfileClickListener implements AdapterView.OnItemClickListener {
    /**
     * Both the owner of the list that getFriends returns and the context that starts the profile
     * screen.
     */
    public final FriendsActivity activity;

    public FriendProfileClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the friends list directly, so the adapter must show that list in the
        // same order with no extra rows. For visitor lists the id comes from "trackuid".
        UserInfo userInfo = FriendsActivity.getFriends(activity).get(position);
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileActivity.class);
        // Only the id is passed. The profile screen receives nothing else about the tapped user.
        intent.putExtra("uid", userInfo.getUserId());
        activity.startActivity(intent);
    }
}
