/*
 * Opens the tournament screen for the arena id stored under view_tag_arenaid on the clicked view,
 * a tag that ArenaViewHolder sets during bind; the holder field is not read.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class ArenaClickListener implements View.OnClickListener {

    public final ArenaViewHolder holder;

    public ArenaClickListener(ArenaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final int arenaid = ((Integer) v.getTag(R.id.view_tag_arenaid)).intValue();
        AppHelper.openTournament(v.getContext(), arenaid);
    }
}
