/*
 * Toggles a tapped friend in or out of the picker's selection, then redraws the list and refreshes
 * the selected avatars.
 */
package app.ui.action;

import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.SelectFriendsActivity;

import app.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FriendItemClickListener implements AdapterView.OnItemClickListener {
	public final SelectFriendsActivity activity;

	public FriendItemClickListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The flat row position is mapped to its letter section, and subtracting that section's
		// first position gives the index in that letter's friend list; position 7 in a section
		// starting at 5 picks index 2.
		int section = SelectFriendsActivity.getFriendAdapter(activity).getSectionForPosition(
				position);
		UserInfo user = activity.friendsByLetter.get(
				SelectFriendsActivity.getSectionTitles(activity).get(section)).get(
				position
						- SelectFriendsActivity.getFriendAdapter(activity).getPositionForSection(section));
		// The selection is keyed by user id, so a second tap on the same friend removes it. A new
		// entry stores uid, name and avatar strings.
		if (SelectFriendsActivity.getFriendsInfo(activity).containsKey(user.getUserId())) {
			SelectFriendsActivity.getFriendsInfo(activity).remove(user.getUserId());
		} else {
			Map<String, String> friendNode = new HashMap<String, String>();
			friendNode.put("uid",  user.getUserId());
			friendNode.put("name", user.getName());
			friendNode.put("avatar", user.getAvatarUrl());
			SelectFriendsActivity.getFriendsInfo(activity).put(
					user.getUserId(), friendNode);
		}
		SelectFriendsActivity.getFriendAdapter(activity).notifyDataSetChanged();
		SelectFriendsActivity.refreshAvatarsOf(activity);
	}
}
