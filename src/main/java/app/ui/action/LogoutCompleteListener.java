/*
 * Runs when the AuthUI sign-out task completes, whether it succeeded or failed, since the task is
 * not inspected. It restarts LauncherActivity with CLEAR_TOP and NEW_TASK and finishes the owning
 * about screen.
 */
package app.ui.action;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alvabex.pk.activity.LauncherActivity;

public class LogoutCompleteListener implements OnCompleteListener<Void> {
    public final LogoutClickListener owner;

    public LogoutCompleteListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Intent intent = new Intent(owner.activity, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
