/*
 * After a send request returns status 1, reloads chat messages with refresh true; any other or
 * missing status does nothing.
 */
package app.ui.action;

import com.alvabex.pk.activity.ChatActivity;

import app.network.ResultCallback;

import org.json.JSONObject;

public class ChatSentCallback implements ResultCallback<JSONObject> {
    public final ChatActivity activity;

    public ChatSentCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result.optInt("status", 0) == 1) {
            activity.loadMessages(true);
        }
    }
}
