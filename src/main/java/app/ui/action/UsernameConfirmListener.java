/*
 * Confirm button for the username dialog. AboutActivity.updatePropWithView receives the username
 * key, the username view and the dialog holding the typed text, and the dialog is dismissed once
 * that call returns.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.dialog.EditTextDialog;
import com.alvabex.pk.activity.AboutActivity;

public class UsernameConfirmListener implements DialogInterface.OnClickListener {
    public final UsernameEditClickListener parent;
    public final EditTextDialog dialog;

    public UsernameConfirmListener(UsernameEditClickListener parent, EditTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AboutActivity.updatePropWithView(parent.activity, "username", AboutActivity.getUsernameView(parent.activity), this.dialog);
        this.dialog.dismiss();
    }
}
