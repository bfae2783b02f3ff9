/*
 * An animation listener that, when its animation ends, sets the ListSlideTouchListener it was
 * built with to partly open through a static setter.
 */
package dialogplus.list;

import android.view.animation.Animation;

import com.orhanobut.dialogplus.SimpleAnimationListener;

/**
 * Marks the ListSlideTouchListener partly open once its height animation ends.
 */
public class CloseCallback extends SimpleAnimationListener {

    private final ListSlideTouchListener listener;

    public CloseCallback(ListSlideTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once per finished animation and sets the flag to true.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ListSlideTouchListener.setPartlyOpen(listener, true);
    }
}
