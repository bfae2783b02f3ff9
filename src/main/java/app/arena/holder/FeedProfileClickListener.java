/*
 * Starts FeedProfileActivity from the clicked view's context, passing the holder's feed under the
 * entity_feed extra; the feed field is read at click time, not when the listener is built.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.FeedProfileActivity;

public class FeedProfileClickListener implements View.OnClickListener {

    public final FeedViewHolder holder;

    public FeedProfileClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        final Intent intent = new Intent(context, FeedProfileActivity.class);
        intent.putExtra("entity_feed", holder.feed);
        context.startActivity(intent);
    }
}
