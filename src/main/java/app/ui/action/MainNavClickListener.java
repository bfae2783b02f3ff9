/*
 * Routes clicks on the main screen's navigation buttons by view id. Players, game, news and gift
 * open their activities through MainActivity.launchFrom, while subject opens the feed list through
 * AppHelper.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ArenaListActivity;
import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.activity.MainActivity;
import com.alvabex.pk.activity.PlayerListActivity;
import com.alvabex.pk.activity.UserProfileActivity;

import app.util.AppHelper;

public class MainNavClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public MainNavClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MainActivity ctx = activity;
		int id = view.getId();
		// An id that matches no branch leaves the click with no effect.
		if (id == R.id.btn_container_players) {
			MainActivity.launchFrom(activity, ctx, PlayerListActivity.class);
		} else if (id == R.id.btn_container_game) {
			MainActivity.launchFrom(activity, ctx, GameListActivity.class);
		} else if (id == R.id.btn_container_news) {
			MainActivity.launchFrom(activity, ctx, ArenaListActivity.class);
		} else if (id == R.id.btn_container_subject) {
			AppHelper.openFeedList(ctx);
		} else if (id == R.id.btn_container_gift) {
			// The gift button opens the user profile screen.
			MainActivity.launchFrom(activity, ctx, UserProfileActivity.class);
		}
	}
}
