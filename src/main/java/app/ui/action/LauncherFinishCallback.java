/*
 * Callback given to the game launch that closes the splash activity, reached through the route
 * task's continuation, whatever error it receives.
 */
package app.ui.action;

import promo.app.Callback;

/**
 * 关闭启动页的回调
 * 
 */
public class LauncherFinishCallback implements Callback {
	public final LauncherRouteTask owner;

	public LauncherFinishCallback(final LauncherRouteTask owner) {
		this.owner = owner;
	}

	@Override
	public void done(Throwable e) {

		// finish splash activity
		owner.owner.activity.finish();

	}

}
