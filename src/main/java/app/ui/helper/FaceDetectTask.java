/*
 * Runs Android's FaceDetector on a downscaled copy of the controller's source bitmap. It then
 * posts FinishCropRunnable to the handler so the crop overlay is built on the handler's thread.
 * The scale field is first the shrink factor chosen in createScaledBitmap, and run then inverts
 * it. Results land in faces and faceCount. setCenteredCropArea builds the overlay from the bitmap
 * size and image matrix alone.
 */
package app.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

/**
 * Runnable für die Gesichtserkennung
 */
public class FaceDetectTask implements Runnable {
    public final CropController cropper;
    public float scale;
    public int faceCount;
    public FaceDetector.Face[] faces;
    public Matrix imageMatrix;

    public FaceDetectTask(CropController cropper) {
        this.cropper = cropper;
        scale = 1;
        // The array length caps how many faces the detector reports, here three.
        faces = new FaceDetector.Face[3];
    }

    public final Bitmap createScaledBitmap() {
        if (CropController.getSourceBitmap(cropper) == null) {
            return null;
        }
        // Wider bitmaps shrink to a width of 256, e.g. 1024 wide gives scale 0.25; narrower ones
        // keep the current scale.
        if (CropController.getSourceBitmap(cropper).getWidth() > 256) {
            scale = 256f / CropController
                    .getSourceBitmap(cropper).getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Filtering smooths the downscale. createBitmap can hand back the source itself when
        // nothing changes, which is why run compares before recycling.
        Bitmap faceBitmap = Bitmap.createBitmap(
                CropController.getSourceBitmap(cropper), 0, 0,
                CropController.getSourceBitmap(cropper).getWidth(),
                CropController.getSourceBitmap(cropper).getHeight(),
                matrix, true);
        return faceBitmap;
    }

    /**
     * Static entry point used by FinishCropRunnable on the handler's thread.
     */
    public static void updateCropArea(FaceDetectTask task) {
        task.setCenteredCropArea();
    }

    @Override
    public void run() {
        // The view's matrix is captured here and later passed to the overlay in
        // setCenteredCropArea.
        imageMatrix = CropController
                .getCropView(cropper).getImageMatrix();

        Bitmap faceBitmap = createScaledBitmap();

        // Inverts the shrink factor, e.g. 0.25 becomes 4, to map detector coordinates back to
        // source size.
        scale = 1f / scale;

        if (faceBitmap != null) {
            FaceDetector detector = new FaceDetector(
                    faceBitmap.getWidth(), faceBitmap.getHeight(),
                    faces.length);
            faceCount = detector.findFaces(faceBitmap, faces);
        }

        // Only the temporary copy is recycled, never the bitmap the controller still holds.
        if (faceBitmap != null && faceBitmap != CropController
                .getSourceBitmap(cropper))
            faceBitmap.recycle();
        CropController.getHandler(cropper).post(new FinishCropRunnable(this));
    }

    /**
     * Places a square of four fifths of the shorter side in the middle, e.g. 1000x600 gives size
     * 480, x 260, y 60 and rect (260,60,740,540).
     */
    public final void setCenteredCropArea() {
        CropOverlay cropOverlay = new CropOverlay(
                CropController.getCropView(cropper));
        final int bitW = CropController
                .getSourceBitmap(cropper).getWidth();
        final int bitH = CropController
                .getSourceBitmap(cropper).getHeight();
        Rect imageRect = new Rect(0, 0, bitW, bitH);
        int size = Math.min(bitW, bitH);
        size = size * 4 / 5;
        int x = (bitW - size) / 2;
        int y = (bitH - size) / 2;
        RectF cropRect = new RectF(x, y, x + size, y + size);
        cropOverlay.initialize(imageMatrix, imageRect, cropRect, false, true);
        CropController.getCropView(cropper).addCropOverlay(cropOverlay);
    }

}
