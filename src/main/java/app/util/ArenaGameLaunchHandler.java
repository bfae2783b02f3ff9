/*
 * Handles the reply to an arena game launch request. On status 1 it builds the Game from the
 * reply's "game" object and launches it. Otherwise it shows the server's message.
 */
package app.util;

import android.app.Activity;

import com.alvabex.pk.bean.Game;

import org.json.JSONObject;

import app.network.ResultCallback;

/**
 * Same as GameLaunchHandler but passes the caller's arena id through.
 */
public class ArenaGameLaunchHandler implements ResultCallback<JSONObject> {
	public final Activity activity;
	public final int arenaId;

	public ArenaGameLaunchHandler(Activity activity, int arenaId) {
		this.activity = activity;
		this.arenaId = arenaId;
	}

	@Override
	public void onResult(JSONObject object) {
		// A missing status reads as 0, so that reply takes the message branch.
		if (object.optInt("status") == 1) {
			Game game = Game.fromJson(object.optJSONObject("game"));
			// A missing psid becomes 0; the arena id is passed unchanged.
			AppHelper.launchGame(activity, game, object.optInt("psid"), arenaId);
		} else {
			AppHelper.showMessageFromJson(activity, object.optJSONObject("message"));
		}
	}
}
