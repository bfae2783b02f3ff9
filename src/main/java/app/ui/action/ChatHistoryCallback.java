/*
 * Turns a page of chat rows from the server into ChatMessage objects and merges them into the
 * activity's message list. An older page goes on top and advances page; a refresh goes at the
 * bottom. It also adjusts pollTicks, which ChatRefreshTask compares with pollCount to space out
 * polls. Finally it saves the last row's date as a timestamp in the MAIN preferences for the
 * public or private chat.
 */
package app.ui.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;

import com.alvabex.pk.activity.ChatActivity;

import app.main.AppGlobals;
import app.model.ChatMessage;
import app.network.ResultCallback;
import promo.app.UserSession;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryCallback implements ResultCallback<JSONObject> {
    public final ChatActivity activity;
    /**
     * Chooses where rows go: true appends them at the end, false inserts them at the top and
     * advances page.
     */
    public final boolean refresh;

    public ChatHistoryCallback(ChatActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResult(JSONObject json) {
        if (json.optInt("status") != 1) {
            Log.d("chat", "Error: ");
            return;
        }

        JSONArray arr = json.optJSONArray("data");
        int count = arr.length();
        if (count == 0) {
            // An empty reply backs polling off: each one raises pollTicks by one, capped at
            // pageSize, so ChatRefreshTask waits more timer runs before loading. With pageSize 20,
            // after 25 empty replies pollTicks is 20.
            activity.pollTicks++;
            if (activity.pollTicks > activity.pageSize) {
                activity.pollTicks = activity.pageSize;
            }
            return;
        }

        // Any new rows reset the back-off, so every timer run loads again until a reply comes back
        // empty.
        activity.pollTicks = 0;
        Log.d("chat", "Retrieved " + count + " chat messages");
        JSONObject o;
        List<ChatMessage> newMessages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            o = arr.optJSONObject(i);
            ChatMessage row = new ChatMessage();
            row.setContent(o.optString("message"));
            row.setType(ChatMessage.ContentType.TEXT);
            row.setUserId(o.optString("uid"));
            row.setAvatar(o.optString("avatar"));
            row.setUsername(o.optString("username"));
            row.setDate(o.optString("date"));

            String senderId = o.optString("uid");
            // Rows whose uid equals the signed-in user's id are shown as sent; all others are
            // shown as received.
            if (senderId != null && senderId.equals(UserSession.fromCurrentUser().getUserId())) {
                row.setDirection(ChatMessage.Direction.SEND);
            } else {
                row.setDirection(ChatMessage.Direction.RECEIVER);
            }

            newMessages.add(row);
        }

        if (!refresh) {
            // older messages are put on top; keep the list at the position the user was reading,
            // which the inserted rows moved down by their count. On an empty list that is past
            // the last row, so the list shows its end.
            int newMsgStart = newMessages.size();

            activity.messages.addAll(0, newMessages);
            activity.adapter.notifyDataSetChanged();
            activity.chatList.setSelection(newMsgStart);
            activity.page++;
        } else {
            // New rows go at the end and the list scrolls to the last row.
            activity.messages.addAll(newMessages);
            activity.adapter.notifyDataSetChanged();
            activity.chatList.setSelection(activity.messages.size() - 1);
        }

        // Records the last row's date.
        activity.lastDate = activity.messages.get(activity.messages.size() - 1).getDate();

        try {
            // Parses lastDate with the device's short date format. A string it cannot parse throws
            // ParseException, which skips the save and leaves the stored check time as it was.
            long lastTimestamp = DateFormat.getDateFormat(activity).parse(activity.lastDate).getTime();
            SharedPreferences settings = AppGlobals.AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
            // Only the chat types "public" and "me" have a stored key; any other type saves
            // nothing.
            if ("public".equals(activity.chatType)) {
                settings.edit().putLong("last_public_chat_check", lastTimestamp).apply();
            } else if ("me".equals(activity.chatType)) {
                settings.edit().putLong("last_private_chat_check", lastTimestamp).apply();
            }
        } catch (ParseException e) { /* ignore */ }
    }
}
