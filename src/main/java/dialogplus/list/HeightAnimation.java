/*
 * Animates a view's layout height linearly over interpolated time, from a start height to an end
 * height.
 */
package dialogplus.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    private final View target;
    private final int startHeight;
    private float heightDelta;

    public HeightAnimation(View target, int startHeight, int endHeight) {
        this.target = target;
        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The height is the start plus the delta scaled by progress, then truncated; for example,
        // going from 100 to 400 at 0.5 gives 250. requestLayout applies the new height on each
        // frame.
        target.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
