/*
 * Uses the androidx DrawerLayout unchanged, adding a small holder that closes one drawer by
 * gravity when runPending is called and a saved state type built from a Parcel.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;

/**
 * The app's drawer layout: the served androidx DrawerLayout, with a pending close of one drawer
 * (DrawerAnimator, run by DrawerCloseRunnable) and its saved state (DrawerSavedStateCreator).
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class DrawerAnimator {
        public final DrawerLayout layout;
        public final int gravity;

        public DrawerAnimator(DrawerLayout layout, int gravity) {
            this.layout = layout;
            this.gravity = gravity;
        }

        public static void runPending(DrawerAnimator animator) {
            // closeDrawer with only a gravity animates the drawer shut; gravity is the edge given
            // when the holder was built.
            animator.layout.closeDrawer(animator.gravity);
        }
    }

    public static class SavedState extends BaseSavedState {
        public SavedState(Parcel in) {
            // Reads only the base state from the parcel.
            super(in);
        }
    }
}
