package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

/**
 * Opens the game profile for the gametag that ArenaProfileHolder.bind tagged on the icon.
 */
public class GameTagClickListener implements View.OnClickListener {
    public final ArenaProfileHolder holder;

    public GameTagClickListener( ArenaProfileHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String gametag = (String) view.getTag(R.id.view_tag_gametag);
        AppHelper.openGameProfile(view.getContext(), gametag);
    }
}
