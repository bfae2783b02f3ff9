/*
 * Confirm button of the pot edit dialog. It copies the typed text into the challenge screen's pot
 * view, which it reaches through the PotClickListener that built it, then closes the dialog.
 */
package app.ui.action;

import android.content.DialogInterface;

import com.alvabex.pk.activity.ChallengeActivity;

import app.dialog.EditTextDialog;

public class ConfirmPotListener implements DialogInterface.OnClickListener {
	public final PotClickListener outer;
	public final EditTextDialog dialog;

	public ConfirmPotListener(PotClickListener outer, EditTextDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChallengeActivity.getPotView(outer.activity).setText(this.dialog.getInputText());
		this.dialog.dismiss();
	}
}
