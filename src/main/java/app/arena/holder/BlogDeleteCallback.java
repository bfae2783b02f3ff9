package app.arena.holder;

import android.content.Context;

import com.alvabex.pk.R;

import app.network.FailureCallback;
import app.util.AppHelper;

import org.json.JSONObject;

/**
 * Shows a toast when a blog delete fails with a status of 1.
 */
public class BlogDeleteCallback implements FailureCallback<JSONObject> {

    public final FeedViewHolder holder;
    public final Context context;

    public BlogDeleteCallback(FeedViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onFailure(JSONObject data) {
        // data must be non-null. A missing "status" reads as 0, and any status other than 1 stays
        // silent.
        int status = data.optInt("status");
        if (status == 1) {
            AppHelper.showToast(this.context, this.context.getString(R.string.tip_blog_deleted));
        }
    }
}
