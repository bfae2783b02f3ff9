package app.util;

import bolts.Continuation;
import bolts.Task;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Continuation that DialogResponseHandler runs on the UI thread executor "delay_close" ms after
 * showing the dialog, when that is positive.
 */
public class DelayedCloseTask implements Continuation<Void, Void> {
	public final DialogResponseHandler handler;
	public final DialogPlus dialog;

	public DelayedCloseTask(DialogResponseHandler handler, DialogPlus dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public Void then(Task<Void> task) throws Exception {
		dialog.dismiss();
		return null;
	}
}
