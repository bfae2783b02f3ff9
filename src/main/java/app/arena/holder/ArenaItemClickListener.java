/*
 * Opens the tournament for the clicked arena row, reading the arena id that ArenaHolder.bind
 * stored as a tag on the row view.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

class ArenaItemClickListener implements View.OnClickListener {
    private final ArenaHolder holder;

    ArenaItemClickListener(ArenaHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int arenaId = (int) v.getTag(R.id.view_tag_arenaid);
        AppHelper.openTournament(v.getContext(), arenaId);
    }
}
