/*
 * Opens a user profile when a praise or tread avatar is tapped, choosing the user from the tags
 * that PraiseHolder.bindAvatars set on the avatar view.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.util.AppHelper;

class PraiseAvatarListener implements View.OnClickListener {
    private final PraiseHolder holder;

    PraiseAvatarListener(PraiseHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Object tagObj = v.getTag(R.id.view_tag_type);
        // Views without an Integer type tag are ignored.
        if (tagObj != null && tagObj instanceof Integer) {
            int type = (int) v.getTag(R.id.view_tag_type);
            // Type 0 marks a single user whose uid is tagged directly. Type 1 marks several users;
            // the uid is then taken from the tagged uid array at the tagged index.
            if (type == 0) {
                String uid = (String) v.getTag(R.id.view_tag_uid);
                AppHelper.openUserProfile(v.getContext(), uid);
            } else {
                String[] uids = (String[]) v.getTag(R.id.view_tag_uids);
                int index = (int) v.getTag(R.id.view_tag_index);
                AppHelper.openUserProfile(v.getContext(), uids[index]);
            }
        }
    }
}
