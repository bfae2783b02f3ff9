package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import app.ui.helper.BitmapUpdater;
import app.ui.helper.RotatableBitmap;
import app.ui.helper.ZoomAnimation;

/**
 * Base class extending from ImageView to perform animation and to support
 * zoom/pan operations.
 */
public abstract class ImageViewTouchBase extends ImageView
{

    /**
     * Receives bitmaps replaced by applyBitmap, never the one currently shown.
     */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    // This is the base transformation which is used to show the image
    // initially.  The current computation for this shows the image in
    // it's entirety, letterboxing as needed.
    public Matrix baseMatrix = new Matrix();

    // This is the supplementary transformation which reflects what
    // the user has done in terms of zooming and panning.
    public Matrix suppMatrix = new Matrix();

    // This is the final matrix which is computed as the concatentation
    // of the base matrix and the supplementary matrix.
    public final Matrix displayMatrix = new Matrix();

    // Temporary buffer used for getting the values out of a matrix.
    public final float[] matrixValues = new float[9];

    // The current bitmap being displayed.
    public final RotatableBitmap displayed = new RotatableBitmap(null);

    /**
     * -1 until the first onLayout; getMaxScale divides by these.
     */
    public int viewWidth = -1, viewHeight = -1;
    public int rotation = 0;

    /**
     * No-arg Handler, bound to the looper of the thread that creates the view; zoom animations are
     * posted to it.
     */
    public Handler handler = new Handler();

    /**
     * Work deferred until the first layout. It runs once and is then cleared.
     */
    public Runnable pendingLayoutAction = null;

    public Recycler recycler;

    /**
     * Holds getMaxScale() and serves as the upper zoom limit in zoomTo.
     */
    public float maxZoom;

    public ImageViewTouchBase(Context context)
    {
        super(context);
        setupScaleType();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupScaleType();
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public void translateSupportMatrix(float translateX, float translateY) {
        suppMatrix.postTranslate(translateX, translateY);
    }

    /**
     * The new bitmap is shown and recorded before the old one is recycled. Recycling happens only
     * when the old bitmap differs from the new one and a recycler is set.
     */
    public final void applyBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) d.setDither(true);
        Bitmap old = displayed.getBitmap();
        displayed.setBitmap(bitmap);
        displayed.setRotation(rotation);
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    public void clear() {
        setBitmap((Bitmap) null, true);
    }

    public void setBitmap(final Bitmap bmp, boolean reset) {
        setDisplayedBitmap(new RotatableBitmap(bmp), reset);
    }

    public void setDisplayedBitmap(final RotatableBitmap bmp, boolean reset) {
        // not laid out yet: apply once onLayout runs
        if (getWidth() <= 0) {
            // A later call before layout replaces the pending one, so only the last bitmap is
            // applied.
            pendingLayoutAction = new BitmapUpdater(this, bmp, reset);
            return;
        }

        if (bmp.getBitmap() != null) {
            computeBaseMatrix(bmp, baseMatrix);
            applyBitmap(bmp.getBitmap(), bmp.getRotation());
        }
        else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        // With reset false, the user's zoom and pan carry over to the new bitmap.
        if (reset) suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
        maxZoom = getMaxScale();
    }

    /**
     * Centers on an axis when the image is smaller than the view; otherwise closes a gap at an
     * edge. For example, an image 200 high in a 500 view with top at 0 moves down 150.
     */
    public void centerImage(boolean horizontal, boolean vertical)
    {
        if (displayed.getBitmap() == null) {
            return;
        }

        Matrix m = getImageViewMatrix();
        float ml = 0, mt = 0;

        RectF rect = new RectF(0, 0, displayed.getBitmap().getWidth(), displayed
                .getBitmap().getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                mt = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                mt = -rect.top;
            } else if (rect.bottom < viewHeight) {
                mt = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                ml = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                ml = -rect.left;
            } else if (rect.right < viewWidth) {
                ml = viewWidth - rect.right;
            }
        }

        translateSupportMatrix(ml, mt);

        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Setup the base matrix so that the image is centered and scaled properly.
     */
    public final void computeBaseMatrix(RotatableBitmap bitmap, Matrix base) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = (float) (bitmap.getRotatedWidth());
        float h = (float) (bitmap.getRotatedHeight());

        base.reset();

        // The fit scale is capped at 2, so small images grow at most twofold. For example, 100×50
        // in a 400×300 view gives scale 2 and offset (100, 100).
        float widthScale = Math.min(viewWidth / w, 2.0f);
        float heightScale = Math.min(viewHeight / h, 2.0f);
        float scale = Math.min(widthScale, heightScale);

        // Rotation, then scale, then centering. w and h are rotated sizes, so centering uses the
        // rotated bounds.
        base.postConcat(bitmap.getRotationMatrix());
        base.postScale(scale, scale);

        base.postTranslate((viewWidth - w * scale) / 2F,
                (viewHeight - h * scale) / 2F);
    }

    /**
     * Returns the current image matrix. The returned matrix is the result of
     * the transformation from display to base + supplementary matrices
     */
    public Matrix getImageViewMatrix() {
        // Always returns the same displayMatrix instance, which the next call overwrites.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * matrixValues is a shared buffer, so read the result before calling again.
     */
    public float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Get the horizontal scale of the given matrix.
     * @return The horizontal scale of the matrix.
     */
    public float getMatrixScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Scale from suppMatrix only, so 1 means no user zoom, whatever the base fit is.
     */
    public float getScale() {
        return getMatrixScale(suppMatrix);
    }

    /**
     * Never below 1. For example, a 2000×1000 bitmap in a 500×500 view gives max(4, 2) × 4 = 16.
     */
    public float getMaxScale() {
        if (displayed.getBitmap() == null) return 1F;
        float fw = (float) displayed.getRotatedWidth() / (float) viewWidth;
        float fh = (float) displayed.getRotatedHeight() / (float) viewHeight;
        float max = Math.max(fw, fh) * 4;
        if (max < 1F) max = 1F;
        return max;
    }

    public final void setupScaleType()
    {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stored before the pending action runs, so getMaxScale sees the current size.
        viewWidth = right - left;
        viewHeight = bottom - top;

        if (pendingLayoutAction != null) {
            Runnable old = pendingLayoutAction;
            // Cleared before running, so an action that sets a new pending action is not
            // overwritten.
            pendingLayoutAction = null;
            old.run();
        }

        // The base fit is redone on every layout, while the user's suppMatrix is kept.
        if (displayed.getBitmap() != null) {
            computeBaseMatrix(displayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        zoomTo(scale, cx, cy);
    }

    public void zoomTo(float scale, float cx, float cy) {
        // Capped at maxZoom with no lower bound. The change is relative to the current scale:
        // going from 2 to 3 posts 1.5.
        if (scale > maxZoom) scale = maxZoom;
        float oldScale = getScale();
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, cx, cy);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }

    public void zoomToAnimated(float targetScale, float centerX, float centerY, float durationMs) {

        // Rate per millisecond from the current scale, so durationMs must be positive.
        final float incrementPerMs = (targetScale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimation(this, durationMs, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    public void panBy(float dx, float dy) {
        translateSupportMatrix(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while zoomed in resets the scale to 1 and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0F) {
            zoomTo(1.0F);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Plain bitmaps get rotation 0 and go through applyBitmap, so displayed and recycling stay
        // in step.
        applyBitmap(bitmap, 0);
        maxZoom = getMaxScale();
    }
}
