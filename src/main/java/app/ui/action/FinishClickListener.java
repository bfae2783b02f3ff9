/*
 * Finishes the challenge screen on click without setting a result, so a caller waiting for one
 * gets RESULT_CANCELED.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;

public class FinishClickListener implements View.OnClickListener {
	public final ChallengeActivity activity;

	public FinishClickListener(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
