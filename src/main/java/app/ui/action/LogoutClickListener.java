/*
 * Logs out from the about screen. When FirebaseAuth has a signed-in user, sign-out runs through
 * AuthUI, and LogoutCompleteListener starts LauncherActivity once it completes. CLEAR_TOP removes
 * activities above an existing launcher instance, NEW_TASK starts it as a new task, and the about
 * screen then finishes.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.LauncherActivity;

public class LogoutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public LogoutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            AuthUI.getInstance().signOut(activity).addOnCompleteListener(new LogoutCompleteListener(this));
        } else {
            // With no signed-in user, it goes straight to the launcher with the same flags.
            Intent intent = new Intent(activity, LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
