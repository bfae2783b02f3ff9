/*
 * Closes the chat screen when the attached view is clicked, finishing the activity without setting
 * any result.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ChatActivity;

public class ChatCloseClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ChatCloseClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
