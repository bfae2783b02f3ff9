/*
 * Opens an edit dialog prefilled with the challenge's current pot text; Confirm writes the edited
 * text back and Cancel just closes.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ChallengeActivity;

import app.dialog.EditTextDialog;

public class PotClickListener implements View.OnClickListener {

	public final ChallengeActivity activity;

	public PotClickListener(ChallengeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View view) {
		EditTextDialog dialog = new EditTextDialog(activity);
		dialog.setTitle(R.string.label_pot_dot);
		dialog.setInputText(ChallengeActivity.getPotView(activity).getText());
		// Button2 is Confirm and button1 is Cancel; each listener gets this object, for the
		// activity, and the dialog it must dismiss.
		dialog.setButton2(activity.getString(R.string.btn_confirm),
				new ConfirmPotListener(this, dialog));
		dialog.setButton1(activity.getString(R.string.btn_cancel),
				new CancelPotListener(this, dialog));
		dialog.show();
	}
}
