/*
 * Timer job that polls for chat messages: each run counts up pollCount, loads only once it exceeds
 * pollTicks, then restarts the count.
 */
package app.ui.action;

import com.alvabex.pk.activity.ChatActivity;

import java.util.TimerTask;

public class ChatRefreshTask extends TimerTask {
    public final ChatActivity activity;

    public ChatRefreshTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pollCount++;
        // With pollTicks 3, a load happens on every fourth run.
        if (activity.pollCount > activity.pollTicks) {
            activity.loadMessages(true);
            activity.pollCount = 0;
        }
    }
}
