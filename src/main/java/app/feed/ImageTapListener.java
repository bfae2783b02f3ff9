/*
 * Forwards a tap on the PhotoView to the pager's shared tapListener, ignoring the tap coordinates,
 * and does nothing when no listener is set.
 */
package app.feed;

import android.view.View;

public class ImageTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    public final ImagePagerAdapter pager;

    public ImageTapListener(ImagePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (pager.tapListener != null) {
            pager.tapListener.onClick(view);
        }
    }
}
