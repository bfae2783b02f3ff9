/*
 * Dialog button listener that only dismisses its EditTextDialog, whichever button index was
 * pressed.
 */
package app.util;

import android.content.DialogInterface;

import app.dialog.EditTextDialog;

public class DismissClickListener implements DialogInterface.OnClickListener {
	public final EditTextDialog dialog;

	public DismissClickListener(EditTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
