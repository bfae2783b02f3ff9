/*
 * Handler-thread half of ApplyCropRunnable. A non-null bitmap that differs from the current source
 * is shown in the view, after which the old source is recycled and the new one stored. The image
 * is then centered if the view is unzoomed. The latch is always released so face detection can
 * start.
 */
package app.ui.helper;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable, das die Bitmap im CropImageView ersetzt
 *
 * @see ApplyCropRunnable#run()
 */
public class SetBitmapRunnable implements Runnable {
    public final ApplyCropRunnable owner;
    public final Bitmap bitmap;
    public final CountDownLatch latch;

    public SetBitmapRunnable(ApplyCropRunnable owner,
                             Bitmap bitmap, CountDownLatch latch) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Replace the shown bitmap
        if (bitmap != CropController
                .getSourceBitmap(owner.cropper) && bitmap != null) {
            // The view receives the new bitmap before the old one is recycled, so the view is
            // never left holding a recycled bitmap.
            CropController.getCropView(owner.cropper).setBitmap(bitmap, true);
            CropController.getSourceBitmap(owner.cropper)
                    .recycle();
            CropController.setSourceBitmap(owner.cropper, bitmap);
        }

        // Exact comparison with 1.0 means only an unzoomed image is recentered; a zoomed image
        // keeps its position.
        if (CropController
                .getCropView(owner.cropper).getScale() == 1.0F) {
            CropController
                    .getCropView(owner.cropper).centerImage(true, true);
        }
        latch.countDown();
    }
};
