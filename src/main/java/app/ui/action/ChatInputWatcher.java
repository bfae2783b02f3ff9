/*
 * Watches the chat input and shows the send button only while the text is non-empty; the other two
 * callbacks do nothing.
 */
package app.ui.action;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alvabex.pk.activity.ChatActivity;

public class ChatInputWatcher implements TextWatcher {
    public final ChatActivity activity;

    public ChatInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field hides
        // the button.
        if (TextUtils.isEmpty(s)) {
            activity.sendButton.setVisibility(View.GONE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* NOP */ }

    @Override
    public void afterTextChanged(Editable s) { /* NOP */ }
}
