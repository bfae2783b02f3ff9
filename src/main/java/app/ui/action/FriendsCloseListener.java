/*
 * Closes the friends screen when its close control is clicked, returning to the previous activity
 * on the back stack.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.FriendsActivity;

public class FriendsCloseListener implements View.OnClickListener {
    public final FriendsActivity activity;

    public FriendsCloseListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
