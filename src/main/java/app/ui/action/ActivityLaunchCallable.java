/*
 * Starts the intent held by its LauncherContinuation owner from that owner's activity, then
 * finishes the activity; returns null as Void requires.
 */
package app.ui.action;

import java.util.concurrent.Callable;

public class ActivityLaunchCallable implements Callable<Void> {
    public final LauncherContinuation owner;

    public ActivityLaunchCallable(LauncherContinuation owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        owner.activity.startActivity(owner.intent);
        owner.activity.finish();
        return null;
    }
}
