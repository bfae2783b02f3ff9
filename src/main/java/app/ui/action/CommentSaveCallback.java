/*
 * Receives the server's reply to saving a comment on the feed profile screen. A status other than
 * 1 is only logged, and a success does nothing more.
 */
package app.ui.action;

import android.util.Log;

import com.alvabex.pk.activity.FeedProfileActivity;

import org.json.JSONObject;

import app.network.ResultCallback;

public class CommentSaveCallback implements ResultCallback<JSONObject> {
    public final FeedProfileActivity activity;

    public CommentSaveCallback(FeedProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status != 1) {
            Log.d("saveComment", "saveComment failed");
        }
    }
}
