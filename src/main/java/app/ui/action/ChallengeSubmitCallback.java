/*
 * Handles the server reply to a challenge submission: on status 1 it opens the tournament page for
 * the returned arena id and closes the challenge screen, otherwise it shows a toast.
 */
package app.ui.action;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppHelper;

/**
 * 提交挑战
 * 
 */
public class ChallengeSubmitCallback implements
		ResultCallback<JSONObject> {

	public final ChallengeSubmitListener owner;

	public ChallengeSubmitCallback(final ChallengeSubmitListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(final JSONObject json) {
		if (json.optInt("status") == 1) {
			// success
			int tid = json.optInt("arenaid");
			AppHelper.openTournament(owner.activity, tid);
			owner.activity.finish();
		} else {
			AppHelper.showToast(owner.activity, "");
		}
	}

}
