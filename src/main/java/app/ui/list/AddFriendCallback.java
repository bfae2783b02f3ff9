/*
 * Handles a successful add-friend reply. It shows a confirmation toast, then sets the button's tag
 * to 3 and its label to the say-hi text, so the next click takes the unfollow branch.
 */
package app.ui.list;

import com.alvabex.pk.R;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppHelper;

public class AddFriendCallback implements ResultCallback<JSONObject> {
    public final FriendButtonClickListener owner;

    public AddFriendCallback(FriendButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject object) {
        AppHelper.showToast(owner.owner.getActivity(), owner.owner.getString(R.string.tip_add_friend_ok));
        owner.view.setTag(R.id.view_tag_index, 3);
        owner.view.setText(R.string.btn_sayhi);
    }
}
