/*
 * Opens the user profile for the uid tagged on the clicked view; the stored UserScoreViewHolder is
 * kept but not used on a click.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class UserProfileClickListener implements View.OnClickListener
{
    public final UserScoreViewHolder handler;

    public UserProfileClickListener( UserScoreViewHolder scoreHolder)
    {
        handler = scoreHolder;
    }

    @Override
    public void onClick(View view)
    {
        AppHelper.openUserProfile(view.getContext(), (String) view.getTag(R.id.view_tag_uid));
    }
}
