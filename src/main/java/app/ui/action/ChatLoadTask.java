/*
 * Loads an older page of chat messages through loadMessages(false) off the main thread. Afterwards
 * it tells the chat list, on the main thread, that its refresh is complete.
 */
package app.ui.action;

import android.os.AsyncTask;

import com.alvabex.pk.activity.ChatActivity;

public class ChatLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final ChatActivity activity;

    public ChatLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        activity.loadMessages(false);
        // The Boolean result carries no meaning; null is always returned.
        return null;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        activity.chatList.onRefreshComplete();
    }
}
