/*
 * Bolts continuation that ignores the finished Boolean task's result and any fault. It schedules
 * ActivityLaunchCallable on the UI thread executor, so the launch and finish run on the main
 * thread.
 */
package app.ui.action;

import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.alvabex.pk.activity.LauncherActivity;

public class LauncherContinuation implements Continuation<Boolean, Void> {
    public final LauncherActivity activity;
    public final Intent intent;

    public LauncherContinuation(LauncherActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public Void then(Task<Boolean> task) throws Exception {
        Task.call(new ActivityLaunchCallable(this), Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
