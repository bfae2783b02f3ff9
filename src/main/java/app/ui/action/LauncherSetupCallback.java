/*
 * Second callback passed with a game launch: when it fires it opens the profile screen for the
 * launcher's game tag and then closes the splash, whatever error it receives.
 */
package app.ui.action;

import com.alvabex.pk.activity.LauncherActivity;

import promo.app.Callback;
import app.util.AppHelper;

/**
 * 打开游戏并关闭启动页
 * 
 */
public class LauncherSetupCallback implements Callback {
	public final LauncherRouteTask owner;

	public LauncherSetupCallback(final LauncherRouteTask owner) {
		this.owner = owner;
	}

	@Override
	public void done(Throwable e) {
		String gametag = LauncherActivity.getGameTag(owner.owner.activity);
		AppHelper.openGameProfileFromLaunch(owner.owner.activity, gametag);

		// finish splash activity
		owner.owner.activity.finish();
	}

}
