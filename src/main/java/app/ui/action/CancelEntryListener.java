/*
 * Closes the entry edit dialog without copying its input, so the challenge screen's entry field
 * keeps the text it had before the dialog opened.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.dialog.EditTextDialog;

public class CancelEntryListener implements DialogInterface.OnClickListener {
	public final EntryClickListener outer;
	public final EditTextDialog dialog;

	public CancelEntryListener(EntryClickListener outer, EditTextDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
