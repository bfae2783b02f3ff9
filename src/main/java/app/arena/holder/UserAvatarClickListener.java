/*
 * Opens AboutActivity for the signed-in user when the profile avatar is tapped. The uid comes from
 * UserSession at tap time, not from the tapped view or the holder.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.AboutActivity;

import promo.app.UserSession;

/**
 * Avatar of the profile header: the header makes it clickable only on an editable (own) profile,
 * where a tap opens the signed-in user's settings, as the avatar branch of ActionClickListener does.
 */
public class UserAvatarClickListener implements View.OnClickListener {
    public final UserHeaderHolder holder;

    public UserAvatarClickListener(UserHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent about = new Intent(context, AboutActivity.class);
        // Read on every tap, so it follows whichever user is signed in at that moment.
        about.putExtra("uid", UserSession.fromCurrentUser().getUserId());
        context.startActivity(about);
    }
}
