/*
 * Opens the gift selection screen for the send-gift flow. Its result returns to the send-gift
 * activity's onActivityResult under request code 5.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.SelectGiftActivity;
import com.alvabex.pk.activity.SendGiftActivity;

public class SelectGiftClickListener implements View.OnClickListener {
    public final SendGiftActivity activity;

    public SelectGiftClickListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectGiftActivity.class);
        activity.startActivityForResult(intent, 5);
    }
}
