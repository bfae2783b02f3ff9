/*
 * Holder with no bound content. It only marks its row view with the full-width id and tag.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;

public class FullWidthHolder extends BaseHolder {

    public FullWidthHolder(View itemView) {
        super(itemView);
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);
    }
}
