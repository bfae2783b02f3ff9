package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.SelectFriendsActivity;

import app.main.AppGlobals;

public class ConfirmSelectListener implements View.OnClickListener {

	public final SelectFriendsActivity activity;

	public ConfirmSelectListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Copy type 0 (gifts) fills selectedFriendsAlt, and any other value (challenge) fills
		// selectedFriends, so two selections can be held at once.
		if (SelectFriendsActivity.getCopyType(activity) == 0)
			AppGlobals.selectedFriendsAlt = SelectFriendsActivity
					.getFriendsInfo(activity);
		else
			AppGlobals.selectedFriends = SelectFriendsActivity
					.getFriendsInfo(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
