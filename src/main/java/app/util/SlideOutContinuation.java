/*
 * Bolts continuation that plays the translate_out_from_top animation on the dialog's content view
 * and leaves dismissal to DismissAnimationListener, which closes the dialog when the animation
 * ends.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import bolts.Continuation;
import bolts.Task;

import com.alvabex.pk.R;

public class SlideOutContinuation implements Continuation<Void,Task<Void>> {
	public final Context context;
	public final Dialog dialog;

	public SlideOutContinuation(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public Task<Void> then(Task<Void> task) throws Exception {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_out_from_top);
		animation.setAnimationListener((new DismissAnimationListener(this)));
		// The animation runs on the window's content view, so the dialog stays open until the
		// animation finishes.
		dialog.getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(animation);
		return null;
	}
}
