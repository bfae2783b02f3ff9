/*
 * Keeps a list of CropOverlay objects drawn over the picture and moved by touch. setImageMatrix
 * copies each new image matrix into every overlay, so they stay on the picture while it zooms or
 * moves. A touch that starts on an overlay picks it and its edges, and later moves pass the
 * finger's step to that overlay until the gesture ends. Touches are ignored once the controller
 * reports the crop as applied.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.ui.helper.CropController;
import app.ui.helper.CropOverlay;
import app.ui.helper.FaceDetectTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that draws crop overlays over the image and lets the user move or resize them by
 * dragging. The overlays follow the image matrix.
 */
public class CropImageView extends ImageViewTouchBase {

    public List<CropOverlay> cropOverlays = new ArrayList<CropOverlay>();
    public CropController cropController;
    /**
     * The overlay being dragged, with motionEdge the edges hit at ACTION_DOWN and lastX/lastY the
     * last touch point; null outside a drag.
     */
    public CropOverlay motionOverlay;
    public int motionEdge;
    public float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropController(CropController cropController) {
        this.cropController = cropController;
    }

    public void reset() {
        cropOverlays.clear();
        motionOverlay = null;
        // Both matrices are reset, so the picture returns to its unscaled place before the next
        // bitmap.
        baseMatrix.reset();
        suppMatrix.reset();
        invalidate();
    }

    /**
     * A turned picture gets a new crop area that fits it, as a newly opened picture does.
     */
    public void updateBitmap(Bitmap bitmap) {
        // The bitmap is set first, so getImageViewMatrix below already reflects it.
        setBitmap(bitmap, true);
        cropOverlays.clear();
        // Needs setCropController to have been called with a controller whose detectFacesTask is a
        // FaceDetectTask, or this throws.
        FaceDetectTask cropArea = (FaceDetectTask) cropController.detectFacesTask;
        cropArea.imageMatrix = getImageViewMatrix();
        FaceDetectTask.updateCropArea(cropArea);
    }

    public void addCropOverlay(CropOverlay overlay) {
        cropOverlays.add(overlay);
        invalidate();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // Called from the ImageView constructor before the list exists.
        if (cropOverlays == null) return;
        for (CropOverlay overlay : cropOverlays) {
            // Copied into the overlay's own matrix, then its display rectangle is recomputed from
            // it.
            overlay.imageMatrix.set(matrix);
            overlay.updateDisplayRect();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touches pass on once the crop is applied.
        if (cropController != null && cropController.cropApplied) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first overlay in list order that reports a hit takes the drag.
                for (CropOverlay overlay : cropOverlays) {
                    int edge = overlay.getHitEdges(event.getX(), event.getY());
                    // A result of 1 is skipped; 0x20 puts the overlay in Move mode and any other
                    // hit in Grow mode.
                    if (edge != 1) {
                        motionEdge = edge;
                        motionOverlay = overlay;
                        lastX = event.getX();
                        lastY = event.getY();
                        overlay.setDragMode(edge == 0x20 ? CropOverlay.DragMode.Move : CropOverlay.DragMode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionOverlay != null) {
                    // The step since the last event, not since the down, is passed, so lastX and
                    // lastY must be updated after every move.
                    motionOverlay.dragEdges(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionOverlay != null) {
                    motionOverlay.setDragMode(CropOverlay.DragMode.None);
                }
                motionOverlay = null;
                break;
        }
        // True even when no overlay was hit, so the view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so overlays sit on top, later ones over earlier ones.
        for (CropOverlay overlay : cropOverlays) {
            overlay.draw(canvas);
        }
    }
}
