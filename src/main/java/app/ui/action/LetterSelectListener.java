/*
 * Jumps the friend list to the first row stored in letterIndex for the touched letter; a letter
 * with no stored position leaves the list where it is.
 */
package app.ui.action;

import com.alvabex.pk.activity.SelectFriendsActivity;
import com.alvabex.pk.ui.widget.dynamic.MyLetterListView;

public class LetterSelectListener implements MyLetterListView.OnTouchingLetterChangedListener {

	public final SelectFriendsActivity activity;

	public LetterSelectListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		if (activity.letterIndex.get(letter) != null)
			SelectFriendsActivity.getFriendListView(activity).setSelection(
					activity.letterIndex.get(letter));
	}
}
