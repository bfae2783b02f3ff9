/*
 * Handles a game-launch reply: status 1 parses the "game" object, launches it through
 * AppHelper.launchGame and then runs the success callback; any other status, missing included,
 * shows the reply's message and runs the failure callback.
 */
package app.util;

import android.app.Activity;

import com.alvabex.pk.bean.Game;

import org.json.JSONObject;

import promo.app.Callback;
import app.network.ResultCallback;

public class GameResponseHandler implements ResultCallback<JSONObject> {
	public final Activity activity;
	public final Callback successCallback;
	public final Callback failureCallback;

	public GameResponseHandler(Activity activity, Callback successCallback, Callback failureCallback) {
		this.activity = activity;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void onResult(JSONObject object) {
		if (object.optInt("status") == 1) {
			Game game = Game.fromJson(object.optJSONObject("game"));
			// A missing psid becomes 0, and the arena id is always 0 here.
			AppHelper.launchGame(activity, game, object.optInt("psid"),0);
			// Both callbacks are optional and receive null; each runs only after the launch or the
			// message has been handled.
			if (successCallback != null) {
				successCallback.done(null);
			}
		} else {
			AppHelper.showMessageFromJson(activity, object.optJSONObject("message"));
			if (failureCallback != null) {
				failureCallback.done(null);
			}
		}
	}
}
