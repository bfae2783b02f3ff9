/*
 * Click handler for an ArenaGameHolder's game icon. A click passes the clicked view's gametag tag
 * and context to AppHelper.openGameProfile.
 */
package app.arena.holder;

import android.view.View;

import app.util.AppHelper;

import com.alvabex.pk.R;

public class GameClickListener implements View.OnClickListener {

    public final ArenaGameHolder holder;

    public GameClickListener(ArenaGameHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
    public void onClick(View v) {
        // The gametag comes from the tag ArenaGameHolder.bind puts on gameIcon.
        String gametag = (String) v.getTag(R.id.view_tag_gametag);
        AppHelper.openGameProfile(v.getContext(), gametag);
    }
}
