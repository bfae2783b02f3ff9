/*
 * Joins the launcher's startup task chain to LauncherRouteTask. That task is given this
 * continuation and reaches the activity through its public field.
 */
package app.ui.action;

import bolts.Continuation;
import bolts.Task;

import com.alvabex.pk.activity.LauncherActivity;

/**
 * 初始化后
 * 
 */
public class LauncherRouteContinuation implements Continuation<Boolean, Void> {
	public final LauncherActivity activity;

	public LauncherRouteContinuation(final LauncherActivity activity) {
		this.activity = activity;
	}

	/**
	 * The prepare task's result is ignored. Routing is posted to the UI thread because it starts
	 * and finishes activities.
	 */
	@Override
	public Void then(Task<Boolean> task) throws Exception {
		Task.call(new LauncherRouteTask(this), Task.UI_THREAD_EXECUTOR);

		// The Void result is null. The posted routing task is neither chained nor awaited, so this
		// continuation completes without waiting for it.
		return null;
	}
}
