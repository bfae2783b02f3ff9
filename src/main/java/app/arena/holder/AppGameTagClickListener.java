/*
 * Opens the game profile for the game tag that AppItemHolder.bind stores on the clicked row
 * container, read from the clicked view at tap time.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class AppGameTagClickListener implements View.OnClickListener
{
    public final AppItemHolder holder;

    public AppGameTagClickListener(AppItemHolder holder)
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
