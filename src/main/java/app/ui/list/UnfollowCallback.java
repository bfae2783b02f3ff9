/*
 * Handles a successful unfollow reply. It shows a confirmation toast and resets the button's tag
 * to 2 and its label to the add-friend text, so the next click sends an add-friend request again.
 */
package app.ui.list;

import com.alvabex.pk.R;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppHelper;

public class UnfollowCallback implements ResultCallback<JSONObject> {
    public final FriendButtonClickListener owner;

    public UnfollowCallback(FriendButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject object) {
        AppHelper.showToast(owner.owner.getActivity(), owner.owner.getString(R.string.tip_unfollow_friend_ok));
        owner.view.setTag(R.id.view_tag_index, 2);
        owner.view.setText(R.string.btn_addfriend);
    }
}
