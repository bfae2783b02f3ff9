/*
 * Opens the image browser on the feed's single image, passing a one-element list and a starting
 * position of zero.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.FeedProfileActivity;
import com.alvabex.pk.activity.ImagesBrowseActivity;
import com.alvabex.pk.bean.Image;

import java.util.ArrayList;

import app.util.AppHelper;

public class ImageBrowseClickListener implements View.OnClickListener {
    public final FeedProfileActivity activity;

    public ImageBrowseClickListener(FeedProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(v.getContext(), ImagesBrowseActivity.class);
        it.putExtra("EXTRA_CURRENT_POS", 0);

        // The feed image path is made absolute before it is handed to the browser, which receives
        // it as a parcelable Image list under EXTRA_IMAGES.
        ArrayList<Image> images = new ArrayList<Image>();

        Image image = new Image();
        image.imageUrl = AppHelper.getAbsoluteUrl(activity.feed.getImage());
        images.add(image);

        it.putParcelableArrayListExtra("EXTRA_IMAGES", images);

        activity.startActivity(it);
    }
}
