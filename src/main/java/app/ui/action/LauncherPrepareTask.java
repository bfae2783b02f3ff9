/*
 * Launcher preparation step that initializes StringUtils with the application context rather than
 * the activity and reports true; any exception from initialization propagates to whoever runs the
 * Callable.
 */
package app.ui.action;

import com.alvabex.pk.activity.LauncherActivity;

import java.util.concurrent.Callable;

import app.util.StringUtils;

/**
 * 初始化Activity
 * 
 */
public class LauncherPrepareTask implements Callable<Boolean> {
	public final LauncherActivity activity;

	public LauncherPrepareTask(final LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public Boolean call() throws Exception {
		StringUtils.initialize(activity.getApplicationContext());
		return true;
	}

}
