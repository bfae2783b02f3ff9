/*
 * Opens the sender's profile when the avatar is tapped, using the tapped view's context and the
 * user id from the holder's message.
 */
package app.ui.message;

import android.view.View;

import app.util.AppHelper;

/**
 * 点击消息头像
 * 
 */
public class MessageAvatarClickListener implements View.OnClickListener {
	public final MessageViewHolder message;

	public MessageAvatarClickListener(final MessageViewHolder message) {
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		
		AppHelper.openUserProfile(v.getContext(), message.getMessage().getUserId());
	}
}
