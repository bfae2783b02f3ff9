/*
 * When a UserArenaHolder more button is clicked, shows an ActionPopup anchored to that button with
 * detail and player items, passing the holder to the popup.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.ui.helper.ActionPopup;

class ArenaPopupListener implements View.OnClickListener {
    private final UserArenaHolder holder;

    public ArenaPopupListener(UserArenaHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ActionPopup popup = new ActionPopup(v.getContext(), new int[]{R.string.pop_detail, R.string.pop_player}, holder);
        popup.showAnchored(v);
    }
}
