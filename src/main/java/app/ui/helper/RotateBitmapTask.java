/*
 * Handler-thread half of a rotation started by RotateRunner. It rotates the source bitmap into a
 * new bitmap, stores that as the source, pushes it into the view and activates the first overlay.
 * Any exception is swallowed so the latch is still released.
 */
package app.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.CountDownLatch;

public class RotateBitmapTask implements Runnable {
    public final RotateRunner task;
    public final CountDownLatch latch;

    public RotateBitmapTask(RotateRunner task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Matrix matrix = new Matrix();
            // createBitmap with a rotation matrix sizes the result to the rotated bounds, e.g.
            // 400x200 at 90 degrees becomes 200x400; filter false means no smoothing.
            matrix.setRotate(task.degrees);

            Bitmap resizedBitmap = Bitmap.createBitmap(
                    CropController.getSourceBitmap(task.cropper), 0, 0,
                    CropController.getSourceBitmap(task.cropper).getWidth(),
                    CropController.getSourceBitmap(task.cropper).getHeight(), matrix, false);
            CropController.setSourceBitmap(task.cropper, resizedBitmap);

            CropController.getCropView(task.cropper).updateBitmap(resizedBitmap);

            // Activate the first crop area, if there is one.
            if (CropController.getCropView(task.cropper).cropOverlays.size() > 0) {
                task.cropper.cropArea = CropController.getCropView(task.cropper).cropOverlays.get(0);
                task.cropper.cropArea.setActive(true);
            }

        } catch (Exception ex) {
        }
        // Counting down outside the try releases the waiting background thread even when rotation
        // fails, e.g. with a null source.
        latch.countDown();
    }
};
