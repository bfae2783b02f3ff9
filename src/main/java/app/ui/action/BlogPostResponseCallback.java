package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.network.ResultCallback;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.WriteRecordActivity;
import com.alvabex.pk.bean.Feed;

import org.json.JSONObject;

/**
 * Handles the reply to posting a blog entry. Status 1 is success. Any other value, including a
 * missing key (0), re-enables submit for a retry.
 */
public class BlogPostResponseCallback implements ResultCallback<JSONObject> {
    public final WriteRecordActivity activity;

    public BlogPostResponseCallback(WriteRecordActivity writeRecordActivity) {
        this.activity = writeRecordActivity;
    }

    @Override
    public void onResult(JSONObject response) {
        int status = response.optInt("status");
        if (status == 1) {
            Toast.makeText(activity, R.string.tip_blog_posted, Toast.LENGTH_SHORT).show();
            JSONObject blogItem = response.optJSONObject("blog");
            // Without a "blog" object the activity still finishes, but no result is set.
            if (blogItem != null) {
                Feed feed = new Feed();
                feed.setStatus(blogItem.optInt("id"));
                feed.setAuthor(blogItem.optString("content"));
                feed.setViewCount(blogItem.optInt("commentcount"));

                // The image is copied only when not JSON null, since optString would return the
                // text "null".
                if (!blogItem.isNull("image")) {
                    feed.setSummary(blogItem.optString("image"));
                }

                feed.setTitle(blogItem.optString("date"));
                feed.setAvatarUrl(blogItem.optString("uid"));

                feed.setThumbnail(blogItem.optString("username"));
                feed.setCoverUrl(blogItem.optString("avatar"));

                // A missing vip, like every other optInt field here, becomes 0.
                feed.setDuration(blogItem.optInt("vip", 0));
                feed.setTag(blogItem.optString("country"));

                feed.setWidth(blogItem.optInt("gender"));
                feed.setType(blogItem.optInt("age"));
                feed.setHeight(blogItem.optInt("grade"));

                feed.setCommentCount(blogItem.optInt("gold"));
                feed.setShareCount(blogItem.optInt("star"));
                feed.setFavoriteCount(blogItem.optInt("gameplayed"));

                Intent intent = new Intent();
                intent.putExtra("blog", feed);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        } else {
            WriteRecordActivity.getSubmitButton(activity).setEnabled(true);
        }
    }
}
