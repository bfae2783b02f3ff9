/*
 * Opens the profile of the uid tagged on the clicked view. ScoreHolder shares one instance between
 * its two avatars.
 */
package app.arena.holder;

import android.view.View;

import app.util.AppHelper;

import com.alvabex.pk.R;

public class RankUserClickListener implements View.OnClickListener {
	
	public final ScoreHolder holder;

	public RankUserClickListener(ScoreHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		String uid = (String)v.getTag(R.id.view_tag_uid);
		AppHelper.openUserProfile(v.getContext(), uid);
	}

}
