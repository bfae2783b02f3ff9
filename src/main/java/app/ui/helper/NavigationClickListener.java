/*
 * Routes clicks on the navigation buttons by view id. Most ids open an activity through
 * NavigationView.launchFrom, with the container and its context. The subject button instead opens
 * the feed list through AppHelper, and any other id does nothing.
 */
package app.ui.helper;

import android.content.Context;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ArenaListActivity;
import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.activity.PlayerListActivity;
import com.alvabex.pk.activity.UserProfileActivity;
import com.alvabex.pk.ui.widget.NavigationView;

import app.util.AppHelper;

public class NavigationClickListener implements View.OnClickListener {
	public final NavigationView container;

	public NavigationClickListener(NavigationView container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// The context comes from the container, not from the clicked view.
		Context context = container.getContext();
		
		int id = v.getId();
		if (id == R.id.btn_container_players) {
			NavigationView.launchFrom(this.container,context, PlayerListActivity.class);
		} else if (id == R.id.btn_container_game) {
			NavigationView.launchFrom(this.container,context, GameListActivity.class);
		} else if (id == R.id.btn_container_subject) {
			AppHelper.openFeedList(context);
		} else if (id == R.id.btn_container_news) {
			NavigationView.launchFrom(this.container,context,
					ArenaListActivity.class);
		} else if (id== R.id.btn_container_gift) {
			NavigationView.launchFrom(this.container,context,
					UserProfileActivity.class);
		}
	}
}
