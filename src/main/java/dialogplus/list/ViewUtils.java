/*
 * Static helpers with no state: one tells whether a list shows its top edge, the other animates a
 * view's height from its current value.
 */
package dialogplus.list;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;

/**
 * List position check and height animation used by ListSlideTouchListener.
 */
final class ViewUtils {

    private ViewUtils() {
    }

    static boolean isListAtTop(AbsListView list) {
        // An empty list counts as at top; otherwise the first attached child must start exactly at
        // the top padding.
        return list.getChildCount() == 0 || list.getChildAt(0).getTop() == list.getPaddingTop();
    }

    static void animateHeight(View view, int to, Animation.AnimationListener listener) {
        // Starts from the view's current laid-out height and runs for 200 ms; the listener gets
        // the animation's start and end callbacks.
        HeightAnimation animation = new HeightAnimation(view, view.getHeight(), to);
        animation.setAnimationListener(listener);
        animation.setDuration(200);
        view.startAnimation(animation);
    }
}
