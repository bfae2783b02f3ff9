/*
 * Cancel button for the username dialog. It dismisses the EditTextDialog it was built with, not
 * the DialogInterface passed in, and leaves the username unchanged.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.dialog.EditTextDialog;

public class UsernameCancelListener implements DialogInterface.OnClickListener {
    public final UsernameEditClickListener parent;
    public final EditTextDialog dialog;

    public UsernameCancelListener(UsernameEditClickListener parent, EditTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
