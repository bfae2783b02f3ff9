/*
 * Closes the send-gift screen on click by finishing the activity; no result code is set.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.SendGiftActivity;

public class SendGiftCancelClickListener implements View.OnClickListener {
    public final SendGiftActivity activity;

    public SendGiftCancelClickListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
