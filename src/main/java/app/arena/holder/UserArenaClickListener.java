/*
 * Opens the tournament of the clicked UserArenaHolder row, using the arena id that
 * UserArenaHolder.bind tagged onto the row view. The row must therefore be bound before it is
 * clicked.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

class UserArenaClickListener implements View.OnClickListener {
    private final UserArenaHolder holder;

    public UserArenaClickListener(UserArenaHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int arenaId = (int) v.getTag(R.id.view_tag_arenaid);
        AppHelper.openTournament(v.getContext(), arenaId);
    }
}
