/*
 * Opens the friend selection screen for the send-gift flow. The chosen friends come back through
 * the send-gift activity's onActivityResult under request code 6.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.SelectFriendsActivity;
import com.alvabex.pk.activity.SendGiftActivity;

public class SelectFriendsClickListener implements View.OnClickListener {
    public final SendGiftActivity activity;

    public SelectFriendsClickListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SelectFriendsActivity.class);
        activity.startActivityForResult(intent, 6);
    }
}
