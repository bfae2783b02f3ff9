/*
 * Holds a view, a bitmap and a matrix-reset flag so the call that hands the bitmap to the view can
 * be deferred as a Runnable and run later.
 */
package app.ui.helper;

import com.alvabex.pk.ui.widget.ImageViewTouchBase;

public class BitmapUpdater implements Runnable {
    public final RotatableBitmap image;
    public final ImageViewTouchBase view;
    public final boolean resetMatrix;

    public BitmapUpdater(ImageViewTouchBase view, RotatableBitmap image, boolean resetMatrix) {
        this.view = view;
        this.image = image;
        this.resetMatrix = resetMatrix;
    }

    @SuppressWarnings({"deprecation"})
	@Override
    public void run() {
        view.setDisplayedBitmap(image, resetMatrix);
    }
}
