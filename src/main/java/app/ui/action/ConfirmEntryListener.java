/*
 * Confirm button of the entry edit dialog. It copies the typed text into the challenge screen's
 * entry view, which it reaches through the EntryClickListener that built it, then closes the
 * dialog.
 */
package app.ui.action;

import android.content.DialogInterface;

import com.alvabex.pk.activity.ChallengeActivity;

import app.dialog.EditTextDialog;

public class ConfirmEntryListener implements DialogInterface.OnClickListener {
	public final EntryClickListener outer;
	public final EditTextDialog dialog;

	public ConfirmEntryListener(EntryClickListener outer, EditTextDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChallengeActivity.getEntryView(outer.activity).setText(this.dialog.getInputText());
		this.dialog.dismiss();
	}
}
