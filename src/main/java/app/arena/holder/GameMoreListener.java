package app.arena.holder;

import android.view.View;

/**
 * Shared by the more buttons of all three GameListHolder2 slots.
 */
class GameMoreListener implements View.OnClickListener {
    private final GameListHolder2 holder;

    GameMoreListener(GameListHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
