/*
 * Click handler on the challenge screen that opens the friend picker and expects the selection
 * back in the owning ChallengeActivity.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;
import com.alvabex.pk.activity.SelectFriendsActivity;

/**
 * 选择好友参加挑战
 * 
 */
public class ChallengeFriendsListener implements View.OnClickListener {
	public final ChallengeActivity activity;

	public ChallengeFriendsListener(final ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent(activity, SelectFriendsActivity.class);
		in.putExtra("copyto", 1);
		// The picker's result comes back to ChallengeActivity tagged with request code 6.
		activity.startActivityForResult(in, 6);
	}
}
