/*
 * Handles the server's comment-list reply for the feed profile screen. On success each entry of
 * the data array becomes a Comment appended to the activity's comments list, and then the empty
 * state and the adapter are refreshed. Any other status hides the loading layout, stops its
 * animation and logs the failure.
 */
package app.ui.action;

import android.util.Log;
import android.view.View;

import com.alvabex.pk.activity.FeedProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Comment;
import app.network.ResultCallback;

public class CommentListCallback implements ResultCallback<JSONObject> {
    public final FeedProfileActivity activity;

    public CommentListCallback(FeedProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {           //success

            JSONArray arrays = json.optJSONArray("data");
            int count = arrays.length();

            // Entries are appended to the existing list, not swapped in for it, so a second reply
            // adds to the comments already there.
            for (int i = 0; i < count; i++) {
                JSONObject json1 = arrays.optJSONObject(i);
                Comment comment = new Comment();
                comment.setContent(json1.optString("content"));
                comment.setName(json1.optString("username"));
                comment.setAvatarUrl(json1.optString("avatar"));
                comment.setTime(json1.optString("date"));
                comment.setUserId(json1.optString("uid"));
                activity.comments.add(comment);
            }
            // Runs after the loop, so it reflects the full list.
            activity.updateEmptyState();
            activity.commentAdapter.notifyDataSetChanged();
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingImage.clearAnimation();
            Log.d("blogcomment", "Loading comment failed");
        }
    }
}
