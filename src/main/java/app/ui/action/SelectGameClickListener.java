/*
 * Opens the game picker for a result. ChallengeActivity's onActivityResult has to check request
 * code 20 to handle what the picker returns.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;
import com.alvabex.pk.activity.SelectGameActivity;

public class SelectGameClickListener implements View.OnClickListener {
	public final ChallengeActivity activity;

	public SelectGameClickListener(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity,
				SelectGameActivity.class), 20);
	}
}
