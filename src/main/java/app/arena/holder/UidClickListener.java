/*
 * Opens the user profile for the uid that GameCardHolder.bind tags onto either ranking avatar,
 * read from whichever avatar was tapped.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class UidClickListener implements View.OnClickListener
{
    public final GameCardHolder holder;

    public UidClickListener(GameCardHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        String uid = (String) v.getTag(R.id.view_tag_uid);
        AppHelper.openUserProfile(v.getContext(), uid);
    }
}
