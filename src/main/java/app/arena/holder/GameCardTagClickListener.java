/*
 * Opens the game profile for the game tag that GameCardHolder.bind stores on the card's icon, read
 * from the clicked view at tap time.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class GameCardTagClickListener implements View.OnClickListener
{
    public final GameCardHolder holder;

    public GameCardTagClickListener(GameCardHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        String gametag = (String) v.getTag(R.id.view_tag_gametag);
        AppHelper.openGameProfile(v.getContext(), gametag);
    }
}
