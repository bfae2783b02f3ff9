/*
 * Each frame's matrix is built with a Camera: the view turns by a share of a full circle about the
 * chosen axis while the pivot stays fixed.
 */
package app.main.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full 3D turn (0 to 360 degrees) about an axis through the pivot (centerX, centerY).
 */
public class Rotate3dAnimation extends Animation {

    public enum Axis { X, Y, Z }

    private final float centerX;
    private final float centerY;
    private final Axis axis;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(float centerX, float centerY, Axis axis) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.axis = axis;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is absolute per frame. For example, interpolatedTime 0.25 gives 90 degrees,
        // and at 1.0 the view is back where it started.
        float degrees = 360f * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unrotated between frames, so each frame's angle is
        // applied from zero rather than added to the last.
        camera.save();
        switch (axis) {
            case X: camera.rotateX(degrees); break;
            case Y: camera.rotateY(degrees); break;
            default: camera.rotateZ(degrees); break;
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the origin before the rotation and back after it, so the turn happens
        // about (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
