/*
 * Hands a share click to the fragment through requestShare, which picks the image at the pager's
 * current item and shares it as a cached file or as text.
 */
package app.ui.list;

import android.view.View;

import com.alvabex.pk.bean.Image;

public class ShareClickListener implements View.OnClickListener {

    public final ImageBrowseFragment fragment;
    public ShareClickListener(ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ImageBrowseFragment.requestShare(fragment);

        Image image =
                (Image) ImageBrowseFragment.getImages(fragment)
                .get(ImageBrowseFragment.getViews(fragment)
                        .pager.getCurrentItem());
        String imgUrl = image.imageUrl;
    }
}
