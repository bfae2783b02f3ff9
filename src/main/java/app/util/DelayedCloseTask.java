package app.util;

import java.util.concurrent.Callable;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Callable that DialogResponseHandler runs on the UI thread executor when "delay_close" is
 * positive.
 */
public class DelayedCloseTask implements Callable<Void> {
	public final DialogResponseHandler activity;
	public final DialogPlus dialog;

	public DelayedCloseTask(DialogResponseHandler activity, DialogPlus dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public Void call() throws Exception {
		dialog.dismiss();
		return null;
	}
}
