/*
 * Opens a user profile for the uid tag on the clicked view. ArenaGameHolder sets that tag on its
 * owner panel during bind.
 */
package app.arena.holder;

import android.view.View;

import app.util.AppHelper;

import com.alvabex.pk.R;

public class OwnerClickListener implements View.OnClickListener {

	public final ArenaGameHolder holder;
	
	public OwnerClickListener(ArenaGameHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
    public void onClick(View v) {
        String uid = (String) v.getTag(R.id.view_tag_uid);
        AppHelper.openUserProfile(v.getContext(), uid);
    }
}
