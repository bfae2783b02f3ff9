/*
 * Handles the server reply to posting a blog from WriteRecordActivity. Status 1 shows a toast,
 * copies the returned blog object field by field into a Feed, returns it as the activity result
 * under the blog extra and closes the screen. Any other status keeps the screen open and
 * re-enables its submit button for another try.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.network.ResultCallback;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.WriteRecordActivity;
import com.alvabex.pk.bean.Feed;

import org.json.JSONObject;

public class BlogPostResponseCallback implements ResultCallback<JSONObject> {
    public final WriteRecordActivity activity;

    public BlogPostResponseCallback(WriteRecordActivity writeRecordActivity) {
        this.activity = writeRecordActivity;
    }

    @Override
    public void onResult(JSONObject response) {
        // optInt gives 0 when status is absent or not a number, so such replies take the retry
        // branch.
        int status = response.optInt("status");
        if (status == 1) {
            Toast.makeText(activity, R.string.tip_blog_posted, Toast.LENGTH_SHORT).show();
            JSONObject blogItem = response.optJSONObject("blog");
            // Without a blog object the screen still finishes, but no result is set, so the caller
            // gets RESULT_CANCELED.
            if (blogItem != null) {
                Feed feed = new Feed();
                feed.setId(blogItem.optInt("id"));
                feed.setContent(blogItem.optString("content"));
                feed.setCommentCount(blogItem.optInt("commentcount"));

                if (!blogItem.isNull("image")) {
                    feed.setImage(blogItem.optString("image"));
                }

                feed.setDate(blogItem.optString("date"));
                feed.setUid(blogItem.optString("uid"));

                feed.setUsername(blogItem.optString("username"));
                feed.setAvatar(blogItem.optString("avatar"));

                // vip states its default of 0 explicitly; the other optInt calls fall back to the
                // same 0 implicitly.
                feed.setVip(blogItem.optInt("vip", 0));
                feed.setCountry(blogItem.optString("country"));

                feed.setGender(blogItem.optInt("gender"));
                feed.setAge(blogItem.optInt("age"));
                feed.setGrade(blogItem.optInt("grade"));

                feed.setGold(blogItem.optInt("gold"));
                feed.setStar(blogItem.optInt("star"));
                feed.setGamePlayed(blogItem.optInt("gameplayed"));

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
