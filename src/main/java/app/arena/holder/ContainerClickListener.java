/*
 * Opens the profile of the user whose uid UserInfoHolder.bind stored on the container. The tag is
 * read through the holder, not from the clicked view.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

public class ContainerClickListener implements View.OnClickListener {

    public final UserInfoHolder holder;

    public ContainerClickListener(UserInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String uid = (String) holder.container.getTag(R.id.view_tag_uid);
        app.util.AppHelper.openUserProfile(v.getContext(), uid);
    }
}
