/*
 * Runs on a background thread started by CropController. It posts a SetBitmapRunnable with the
 * current source bitmap to the controller's handler and blocks until that step has finished on the
 * handler's thread. Face detection then runs on this background thread.
 */
package app.ui.helper;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable, das die Bitmap übernimmt und danach die Gesichtserkennung startet
 * @see CropController#setBitmap(Bitmap)
 */
public class ApplyCropRunnable implements Runnable {
    public final CropController cropper;

    public ApplyCropRunnable(CropController cropper) {
        this.cropper = cropper;
    }

    @Override
    public void run() {
        // The latch keeps detection from starting before the view has been given the bitmap and
        // possibly recentered.
        CountDownLatch latch = new CountDownLatch(1);
        Bitmap bitmap = CropController.getSourceBitmap(cropper);
        CropController.getHandler(cropper).post(new SetBitmapRunnable(this, bitmap, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt aborts the run before detection starts.
            throw new RuntimeException(e);
        }
        cropper.detectFacesTask.run();
    }
};
