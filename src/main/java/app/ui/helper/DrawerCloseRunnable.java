/*
 * Runnable wrapper that calls DrawerLayout.DrawerAnimator.runPending on its animator when
 * executed, so that call can be posted to a handler or view.
 */
package app.ui.helper;

import com.alvabex.pk.ui.widget.DrawerLayout;

public class DrawerCloseRunnable implements Runnable {
    public final DrawerLayout.DrawerAnimator animator;

    public DrawerCloseRunnable(DrawerLayout.DrawerAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        DrawerLayout.DrawerAnimator.runPending(animator);
    }
};
