/*
 * Opens the user profile for the uid that ScoreItemHolder.bind stores on a leaderboard row, when
 * the row itself is tapped.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class ScoreItemClickListener implements View.OnClickListener
{
    public final ScoreItemHolder holder;

    public ScoreItemClickListener(ScoreItemHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        AppHelper.openUserProfile(v.getContext(), (String) v.getTag(R.id.view_tag_uid));
    }
}
