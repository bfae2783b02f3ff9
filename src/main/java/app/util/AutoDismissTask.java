/*
 * Used as a Bolts continuation after a delay task. When the delay completes, then posts this
 * object as a Runnable, and run performs the dismissal.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.dialogplus.DialogPlus;
import bolts.Continuation;
import bolts.Task;

/**
 * Dismisses a server-message dialog when its "auto_dismiss_delay" has passed. The delay ends off
 * the UI thread, so the dismissal is posted to the main looper.
 */
public class AutoDismissTask implements Continuation<Void, Void>, Runnable {
	public final DialogPlus dialog;

	public AutoDismissTask(DialogPlus dialog) {
		this.dialog = dialog;
	}

	@Override
	public Void then(Task<Void> task) throws Exception {
		new Handler(Looper.getMainLooper()).post(this);
		// The continuation's Void result is null; nothing reads it.
		return null;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
