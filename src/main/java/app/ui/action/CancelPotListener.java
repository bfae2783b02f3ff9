/*
 * Closes the pot edit dialog without copying its input, so the challenge screen's pot field keeps
 * the text it had before the dialog opened.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.dialog.EditTextDialog;

public class CancelPotListener implements DialogInterface.OnClickListener {
	public final PotClickListener outer;
	public final EditTextDialog dialog;

	public CancelPotListener(PotClickListener outer, EditTextDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
