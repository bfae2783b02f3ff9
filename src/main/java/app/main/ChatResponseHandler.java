/*
 * Handles the chat pull response that ChatPollTask requests, and ignores any status other than 1.
 * It stores the new-chat flag and the latest public and private chat times in the MAIN
 * preferences. It posts an IntHolder event on the default EventBus for each time that is newer
 * than its stored check time. It then either clears chats or shows every returned message and
 * notification.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;

import app.model2.IntHolder;
import app.network.ResultCallback;
import app.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatResponseHandler implements ResultCallback<JSONObject> {

    @Override
    public void onResult(JSONObject response) {
        if (response.optInt("status") == 1) {
            boolean hasNew = response.optBoolean("newchat", false);
            Context context = AppGlobals.AppContext;
            SharedPreferences preferences = context.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("newchat", hasNew);
            JSONArray jsonArray = response.optJSONArray("data");
            JSONArray notifications = response.optJSONArray("notification");

            long publicPushTime = response.optLong("last_public_chat", 0);
            long privatePushTime = response.optLong("last_private_chat", 0);
            edit.putLong("last_public_chat", publicPushTime);
            edit.putLong("last_private_chat", privatePushTime);
            // commit() writes synchronously, so the stored times are in place before the checks
            // below read the same preferences.
            edit.commit();

            long lastPublicCheck = preferences.getLong("last_public_chat_check", 0);
            long lastPrivateCheck = preferences.getLong("last_private_chat_check", 0);

            // Public chat posts IntHolder(0) and private chat posts IntHolder(1). For example, a
            // push time of 1500 against a check of 1200 posts the event. A missing time defaults
            // to 0 and never exceeds a check of 0 or more.
            if (publicPushTime > lastPublicCheck) {
                EventBus.getDefault().post(new IntHolder(0));
            }

            if (privatePushTime > lastPrivateCheck) {
                EventBus.getDefault().post(new IntHolder(1));
            }

            // An absent array counts the same as an empty one. ChatPollTask pulls only when the
            // poll count exceeds the chat count, so the chat count set in either branch decides
            // how soon it pulls again.
            if ((jsonArray == null || jsonArray.length() == 0) && (notifications == null || notifications.length() == 0)) {
                AppGlobals.clearChats();
                if (AppGlobals.getChatCount() > AppGlobals.getMaxChatCount()) {
                    AppGlobals.setChatCount(AppGlobals.getMaxChatCount());
                }
            } else {
                AppGlobals.setChatCount(0);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i).optJSONObject("message");
                    AppHelper.showMessageFromJson(AppGlobals.getContext(), json);
                }

                for (int i = 0; notifications != null && i < notifications.length(); i++) {
                    AppHelper.showMessageFromEncodedJsonString(AppGlobals.getContext(), notifications.optJSONObject(i));
                }
            }
        }
    }
}
