/*
 * Starts SendGiftActivity with the dialog's uid, username and avatar as extras, under the same
 * keys the dialog read from its arguments.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.SendGiftActivity;

public class SendGiftClickListener implements View.OnClickListener {

    public final GiftCodeDialog dialog;
    public SendGiftClickListener(GiftCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();

        Intent next = new Intent(context, SendGiftActivity.class);
        next.putExtra("uid", GiftCodeDialog.getUid(dialog));
        next.putExtra("username", GiftCodeDialog.getUsername(dialog));
        next.putExtra("avatar", GiftCodeDialog.getAvatar(dialog));

        context.startActivity(next);
        // The dialog is closed after the activity is started, since the dialog itself cannot be
        // cancelled.
        dialog.dismiss();
    }
}
