/*
 * Chooses where the app goes once the launcher is ready: with no game tag it opens MainActivity;
 * with a tag and either no entry point or "profile" (any case) it opens that game's profile; any
 * other entry point launches the game with LauncherFinishCallback and LauncherSetupCallback
 * attached. The splash is finished directly on the first two paths and from those callbacks on the
 * third.
 */
package app.ui.action;

import android.content.Intent;

import com.alvabex.pk.activity.LauncherActivity;
import com.alvabex.pk.activity.MainActivity;

import java.util.concurrent.Callable;

import app.util.AppHelper;

/**
 * 初始化完成后，跳转界面
 * 
 */
public class LauncherRouteTask implements Callable<Void> {
	public final LauncherRouteContinuation owner;

	public LauncherRouteTask(final LauncherRouteContinuation owner) {
		this.owner = owner;
	}

	@Override
	public Void call() throws Exception {
		if (LauncherActivity.getGameTag(owner.activity) != null) {
			// 游戏在后台加载，加载完成后进入游戏界面
			if (LauncherActivity.getEntryPoint(owner.activity) == null
					|| "profile".equalsIgnoreCase(LauncherActivity.getEntryPoint(owner.activity))) {
				String gametag = LauncherActivity.getGameTag(owner.activity);
				AppHelper.openGameProfileFromLaunch(owner.activity, gametag);
				// finish splash activity
				owner.activity.finish();
			} else {
				String gametag = LauncherActivity.getGameTag(owner.activity);
				AppHelper.launchGameWithContext(owner.activity, gametag,
						new LauncherFinishCallback(this),
						new LauncherSetupCallback(this));
			}
		} else {
			// 直接进入MainActivity
			Intent i2 = new Intent(owner.activity, MainActivity.class);
			// CLEAR_TOP removes any activities above an existing MainActivity in the task instead
			// of stacking a second copy on top of them.
			i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.activity.startActivity(i2);

			// finish splash activity
			owner.activity.finish();
		}
		return null;
	}

}
