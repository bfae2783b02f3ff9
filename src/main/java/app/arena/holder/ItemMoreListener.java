/*
 * Click listener given to each ArenaHolder more button; it keeps a reference to the holder it was
 * created for.
 */
package app.arena.holder;

import android.view.View;

class ItemMoreListener implements View.OnClickListener {
    private final ArenaHolder holder;

    ItemMoreListener(ArenaHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
