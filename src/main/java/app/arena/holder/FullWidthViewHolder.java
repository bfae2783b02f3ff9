/*
 * Marks its row as full width by giving the item view the item_image_full_width id and a true
 * view_tag_is_full_width tag. bind returns on a null feed or payload and otherwise casts the
 * payload to a JSONArray without filling any views.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

import app.feed.FeedViewFactory;

import org.json.JSONArray;

public class FullWidthViewHolder extends BaseHolder {

    public static StringBuffer cache = new StringBuffer();

    public FullWidthViewHolder(View itemView) {
        super(itemView);
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);

    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        if (feed == null) return;
        Object payload = feed.payload;
        if (payload == null) return;
        JSONArray items = (JSONArray) payload;
    }

}
