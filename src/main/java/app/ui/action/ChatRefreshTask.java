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
        ChatActivity.incrementPollCount(activity);
        // A reload fires once the count exceeds pollTicks, and then the count restarts at 0.
        // Larger pollTicks means fewer reloads.
        if (ChatActivity.getPollCount(activity) > ChatActivity.getPollTicks(activity)) {
            ChatActivity.reloadMessages(activity, true);
            ChatActivity.setPollCount(activity, 0);
        }
    }
}
