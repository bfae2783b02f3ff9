/*
 * Background-thread half of a rotation. It posts RotateBitmapTask to the handler and blocks until
 * that task counts the latch down. BackgroundTask therefore sends its completion message 1 only
 * after the rotation has been applied.
 */
package app.ui.helper;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable zum Bitmap-Rotation im CropController
 * @see CropController#rotateBitmap(float)
 */
public class RotateRunner implements Runnable {
    public final CropController cropper;
    public final float degrees;

    public RotateRunner(CropController cropper, float degrees) {
        this.cropper = cropper;
        this.degrees = degrees;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        CropController.getHandler(cropper).post(new RotateBitmapTask(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // BackgroundTask's finally still sends message 1 after this exception.
            throw new RuntimeException(e);
        }
    }
};
