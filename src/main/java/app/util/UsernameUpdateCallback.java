/*
 * Reads the new name from the listener's dialog when the reply arrives, so the dialog's input must
 * still hold the submitted text. On success, the current user's session tracks the name and is
 * then reset.
 */
package app.util;

import org.json.JSONObject;

import app.network.ResultCallback;
import promo.app.UserSession;

/**
 * Handles the update-user reply for a new username. Status 1 tracks the name in the session;
 * otherwise a non-empty server message is shown.
 */
public class UsernameUpdateCallback implements ResultCallback<JSONObject> {
	public final UsernameSubmitListener listener;

	public UsernameUpdateCallback(UsernameSubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(JSONObject object) {
		if (object.optInt("status") == 1) {
			UserSession.fromCurrentUser().track("username", listener.dialog.getInputText());
			UserSession.fromCurrentUser().reset();
		} else {
			String message = object.optString("message");
			// Empty and absent messages are skipped, so such a failure shows nothing.
			if (!AppHelper.isNullOrEmpty(message)) {
				AppHelper.showToast(listener.context, message);
			}
		}
	}
}
