/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated width, the rotated height and
 * a matrix. The matrix turns the bitmap about its center and shifts the result so it starts at the
 * origin. Width and height swap only on odd quarter turns.
 */
package app.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotatedHeight() {
        if (isQuarterTurn()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();

        // Example for 400x200 at 90 degrees: shift by (−200,−100), rotate, then shift by
        // (100,200), so the result covers 0..200 by 0..400. Integer halving drops half a pixel on
        // odd sizes.
        if (rotation != 0) {
            // Translate image so that it is rotated about the origin
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);

            // Translate image back to center of view
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }

        return matrix;
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotatedWidth() {
        if (isQuarterTurn()) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }

    public boolean isQuarterTurn() {
        // 90 and 270 give true, while 0 and 180 give false; −90 gives −1 % 2 = −1 and so true.
        // Non-multiples truncate, e.g. 45 counts as 0.
        return (rotation / 90 % 2) != 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
