package app.arena.holder;

import android.content.Context;

import com.alvabex.pk.R;

import app.feed.ItemListAdapter;
import app.network.ResultCallback;
import app.util.AppHelper;

import org.json.JSONObject;

/**
 * On a blog delete's reply with a status of 1, shows a toast and takes the post's row out of its
 * list.
 */
public class BlogDeleteCallback implements ResultCallback<JSONObject> {

    public final FeedViewHolder holder;
    public final Context context;

    public BlogDeleteCallback(FeedViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResult(JSONObject data) {
        // data must be non-null. A missing "status" reads as 0, and any status other than 1 stays
        // silent.
        int status = data.optInt("status");
        if (status == 1) {
            AppHelper.showToast(this.context, this.context.getString(R.string.tip_blog_deleted));
            int position = holder.getBindingAdapterPosition();
            ItemListAdapter adapter = (ItemListAdapter) holder.getBindingAdapter();
            adapter.getItems().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
