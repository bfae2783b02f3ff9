/*
 * Opens the user profile for the uid that ArenaScoreProfileHolder.bind tagged on the clicked
 * avatar; the stored holder is not used during a click.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class ProfileUidClickListener implements View.OnClickListener {
    public final ArenaScoreProfileHolder holder;

    public ProfileUidClickListener(ArenaScoreProfileHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String uid = (String) view.getTag(R.id.view_tag_uid);
        AppHelper.openUserProfile(view.getContext(), uid);
    }
}
