/*
 * Keeps the banner row's DynamicHeightImageView, looked up once at construction, for other code to
 * fill; this class adds no bind logic of its own.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DynamicHeightImageView;

public class BannerViewHolder extends BaseHolder {

    public DynamicHeightImageView bannerImage;

    public BannerViewHolder(View itemView) {
        super(itemView);
        this.bannerImage =
                (DynamicHeightImageView) itemView.findViewById(R.id.banner_item_image);
    }

}
