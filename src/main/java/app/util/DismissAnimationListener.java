/*
 * Animation listener that dismisses the owning SlideOutContinuation's dialog once the slide-out
 * animation ends; start and repeat events are ignored.
 */
package app.util;

import android.view.animation.Animation;

public class DismissAnimationListener implements Animation.AnimationListener {
	public final SlideOutContinuation owner;

	public DismissAnimationListener(SlideOutContinuation owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
