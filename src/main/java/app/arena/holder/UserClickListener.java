/*
 * Opens the profile of the user whose uid string a bind stored under view_tag_uid on the clicked
 * view; the holder field is kept but not read.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

public class UserClickListener implements View.OnClickListener {

    public final FeedViewHolder holder;

    public UserClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        final String uid = (String) v.getTag(R.id.view_tag_uid);

        AppHelper.openUserProfile(context, uid);

    }
}
