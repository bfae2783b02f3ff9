package app.arena.holder;

import android.view.View;

/**
 * Shared by the more buttons of all three ArenaPositionSubjectHolder slots.
 */
class GameMoreListener implements View.OnClickListener {
    private final ArenaPositionSubjectHolder holder;

    GameMoreListener(ArenaPositionSubjectHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
