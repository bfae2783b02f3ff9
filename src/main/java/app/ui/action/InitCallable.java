/*
 * Start-up step for LauncherActivity that initializes StringUtils with the application context
 * rather than the activity itself, then returns TRUE as its Boolean task result.
 */
package app.ui.action;

import com.alvabex.pk.activity.LauncherActivity;

import java.util.concurrent.Callable;

import app.util.StringUtils;

public class InitCallable implements Callable<Boolean> {
    public final LauncherActivity activity;

    public InitCallable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call() throws Exception {
        StringUtils.initialize(activity.getApplicationContext());

        return Boolean.TRUE;
    }
}
