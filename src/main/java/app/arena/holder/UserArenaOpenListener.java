/*
 * Opens the tournament of a clicked UserHolder row, using the arena id that UserHolder.bind stored
 * as a tag on the row view.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

class UserArenaOpenListener implements View.OnClickListener {
    private final UserHolder holder;

    UserArenaOpenListener(UserHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int arenaId = (int) v.getTag(R.id.view_tag_arenaid);
        AppHelper.openTournament(v.getContext(), arenaId);
    }
}
