/*
 * Response callback that, on status 1, builds a Game from the "game" object and launches it with
 * the reply's psid; any other status shows the reply's "message" object through
 * AppHelper.showMessageFromJson.
 */
package app.util;

import android.app.Activity;

import com.alvabex.pk.bean.Game;

import org.json.JSONObject;

import app.network.ResultCallback;

/**
 * Like GameResponseHandler but without callbacks and always with arena id 0.
 */
public class GameLaunchHandler implements ResultCallback<JSONObject> {
	public final Activity activity;

	public GameLaunchHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject object) {
		if (object.optInt("status") == 1) {
			Game game = Game.fromJson(object.optJSONObject("game"));
			AppHelper.launchGame(activity, game, object.optInt("psid"),0);
		} else {
			AppHelper.showMessageFromJson(activity, object.optJSONObject("message"));
		}
	}
}
