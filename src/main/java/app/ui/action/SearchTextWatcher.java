package app.ui.action;

import android.text.Editable;
import android.text.TextWatcher;

import com.alvabex.pk.activity.SelectFriendsActivity;

import app.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the friend list by the typed text. It rebuilds the rows, section titles and section
 * positions on every change.
 */
public class SearchTextWatcher implements TextWatcher {

	public final SelectFriendsActivity activity;

	public SearchTextWatcher(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three lists are cleared first so stale rows never remain. The adapter is notified on
		// every path below.
		SelectFriendsActivity.getFriendsList(activity).clear();
		SelectFriendsActivity.getSectionPositions(activity).clear();
		SelectFriendsActivity.getSectionTitles(activity).clear();
		// The text is upper-cased, so "a" and "A" look up the same group. Its first letter is the
		// lookup key, and the group's friends whose name starts with the whole text are kept.
		String key = s.toString().toUpperCase();
		if (key.length() > 0) {
			// The matches become one section that starts at position 0. The adapter reads a
			// section's rows from friendsByLetter, so they are kept there under the typed text. No
			// group, or a non-letter start, leaves the list empty.
			if (key.matches("^[a-z,A-Z].*$")) {
				if (activity.friendsByLetter.containsKey(key.substring(0, 1))) {
					List<UserInfo> friendsInfo = new ArrayList<UserInfo>();
					for (UserInfo friend : activity.friendsByLetter.get(key.substring(0, 1))) {
						if (friend.getSearchName().toUpperCase().startsWith(key)) {
							friendsInfo.add(friend);
						}
					}
					activity.friendsByLetter.put(key, friendsInfo);
					SelectFriendsActivity.getFriendsList(activity).addAll(
							friendsInfo);
					SelectFriendsActivity.getSectionTitles(activity).add(key);
					SelectFriendsActivity.getSectionPositions(activity).add(0);
					SelectFriendsActivity.getFriendAdapter(activity)
							.notifyDataSetChanged();
				} else {
					SelectFriendsActivity.getFriendAdapter(activity)
							.notifyDataSetChanged();
				}
			} else {
				SelectFriendsActivity.getFriendAdapter(activity)
						.notifyDataSetChanged();
			}
		} else {
			// Empty text restores the cached full list along with its sections.
			SelectFriendsActivity.getFriendsList(activity).addAll(
					activity.cachedFriends);
			SelectFriendsActivity.getSectionPositions(activity).addAll(
					activity.cachedSectionPositions);
			SelectFriendsActivity.getSectionTitles(activity).addAll(
					activity.cachedSectionTitles);
			SelectFriendsActivity.getFriendAdapter(activity)
					.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
