package app.util;

import java.util.concurrent.Callable;

import dialogplus.list.g_2;

/**
 * Callable that DialogResponseHandler runs on the UI thread executor when "delay_close" is
 * positive.
 */
public class DelayedCloseTask implements Callable<Void> {
	public final DialogResponseHandler activity;
	public final g_2 dialog;

	public DelayedCloseTask(DialogResponseHandler activity, g_2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public Void call() throws Exception {
		dialog.a();
		return null;
	}
}
