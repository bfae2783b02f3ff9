/*
 * Holds the state of a crop session: the source bitmap, the active crop overlay, the view and the
 * handler. setBitmap and rotateBitmap each start a new thread that wraps the work in
 * BackgroundTask. BackgroundTask has message 0 sent on the handler's thread before the work and
 * sends message 1 afterwards, even when the work throws. The work itself hops back onto the
 * handler's thread through helper runnables that block on latches. cropBitmap crops at most once
 * per bitmap set through setBitmap.
 */
package app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.alvabex.pk.ui.widget.CropImageView;

import java.util.concurrent.CountDownLatch;

public class CropController {
    /**
     * Becomes true after the first real crop, so later calls return their input unchanged until
     * setBitmap resets it.
     */
    public boolean cropApplied;
    /**
     * Set by FinishCropRunnable, true only when more than one face was found.
     */
    public boolean ready;
    public Bitmap sourceBitmap;
    public CropOverlay cropArea;
    public Context context;
    public CropImageView cropView;
    public Handler handler;
    /**
     * Field initializers run before the constructor body, so the task receives this while the
     * other fields are still null; it reads them only when run.
     */
    public Runnable detectFacesTask = new FaceDetectTask(this);

    public CropController(Context context, CropImageView cropImage, Handler handler) {
        this.context = context;
        this.cropView = cropImage;
        // The view is linked to this controller before any bitmap is set.
        this.cropView.setCropController(this);
        this.handler = handler;
    }

    public static Bitmap getSourceBitmap(CropController cropController) {
        return cropController.sourceBitmap;
    }

    public static CropImageView getCropView(CropController cropController) {
        return cropController.cropView;
    }

    public static Handler getHandler(CropController cropController) {
        return cropController.handler;
    }

    public static Bitmap setSourceBitmap(CropController cropController, Bitmap sourceBitmap) {
        cropController.sourceBitmap = sourceBitmap;
        return cropController.sourceBitmap;
    }

    public final void applyCrop() {
        // context must be an Activity or this cast throws; no work starts once the activity is
        // finishing.
        if (((Activity) context).isFinishing())
            return;
        runInBackground("", new ApplyCropRunnable(this), handler);
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        cropApplied = false;
        applyCrop();
    }

    /**
     * Copies the crop rectangle's region of bitmap into a new ARGB_8888 bitmap of the same size,
     * e.g. rect (10,20,110,70) yields a 100x50 result. Without a crop area the input is returned
     * as is.
     */
    public final Bitmap cropBitmap(Bitmap bitmap) {
        if (cropApplied) {
            return bitmap;
        }
        if (cropArea == null) {
            return bitmap;
        }
        cropApplied = true;
        Rect cropPolygonBound = cropArea
                .getCropRect();
        int w = cropPolygonBound.width();
        int h = cropPolygonBound.height();
        Bitmap croppedBitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        canvas.drawBitmap(bitmap, cropPolygonBound, new Rect(0, 0, w, h), null);
        return croppedBitmap;
    }

    /**
     * Rotates the bitmap by the specified degrees on a background thread.
     *
     * @param degrees the degrees to rotate
     */
    public void rotateBitmap(float degrees) {
        // Same Activity precondition and finishing check as applyCrop.
        if (((Activity) context).isFinishing())
            return;
        runInBackground("", new RotateRunner(this, degrees), handler);
    }

    /**
     * @return the source bitmap cropped to the current crop area
     */
    public Bitmap getCroppedBitmap() {
        // Clearing the view's overlays removes the crop frame from the view, but cropArea still
        // refers to the old overlay.
        final Bitmap bitmap = cropBitmap(sourceBitmap);
        cropView.cropOverlays
                .clear();
        return bitmap;
    }

    public final void runInBackground(String name, Runnable runnable, Handler handler) {
        // Each call creates a fresh thread; calls are not queued or pooled.
        new Thread(new BackgroundTask(name, runnable, handler)).start();
    }

    static class BackgroundTask implements Runnable {
        public String name;
        public Runnable r;
        public Handler handler;

        public BackgroundTask(String name, Runnable r, Handler handler) {
            this.name = name;
            this.r = r;
            this.handler = handler;
        }

        public static Handler getHandler(BackgroundTask backgroundTask) {
            return backgroundTask.handler;
        }

        @Override
        public void run() {
            // Waits until message 0 has been sent from the handler's thread before the work
            // begins.
            final CountDownLatch latch = new CountDownLatch(1);
            handler.post(new SendMessageRunnable(this, latch));
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            try {
                r.run();
            } finally {
                // Sending message 1 in finally signals completion even when the work throws.
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }
}
