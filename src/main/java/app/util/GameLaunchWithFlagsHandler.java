package app.util;

import android.app.Activity;

import com.alvabex.pk.bean.Game;

import org.json.JSONObject;

import app.network.ResultCallback;

/**
 * Same as GameLaunchHandler but passes the caller's launch flags through.
 */
public class GameLaunchWithFlagsHandler implements ResultCallback<JSONObject> {
	public final Activity activity;
	public final int flags;

	public GameLaunchWithFlagsHandler(Activity activity, int flags) {
		this.activity = activity;
		this.flags = flags;
	}

	@Override
	public void onResult(JSONObject object) {
		if (object.optInt("status") == 1) {
			Game game = Game.fromJson(object.optJSONObject("game"));
			// A missing psid becomes 0; flags are passed unchanged.
			AppHelper.launchGame(activity, game, object.optInt("psid"), flags);
		} else {
			AppHelper.showMessageFromJson(activity, object.optJSONObject("message"));
		}
	}
}
