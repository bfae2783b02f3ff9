/*
 * Click listener whose onClick does nothing; TournamentViewHolder sets one on every game slot's
 * more button.
 */
package app.arena.holder;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

    public final TournamentViewHolder holder;

    public EmptyClickListener(TournamentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
