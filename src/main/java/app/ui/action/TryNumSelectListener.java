/*
 * Writes the picked label into the challenge's try-count view and dismisses the dialog.
 */
package app.ui.action;

import com.alvabex.pk.activity.ChallengeActivity;

import app.dialog.ListDialog;

public class TryNumSelectListener implements ListDialog.ItemPickListener {

	public final TryNumClickListener outer;
	public final String[] values;
	public final ListDialog dialog;

	public TryNumSelectListener(TryNumClickListener outer, String[] values,
			ListDialog dialog) {
		this.outer = outer;
		this.values = values;
		this.dialog = dialog;
	}

	@Override
	public void onItemPicked(int i) {
		// The picked index is used directly on values, the same array the dialog shows, so it must
		// lie within that array.
		ChallengeActivity.getTryNumView(outer.activity).setText(values[i]);
		dialog.dismiss();
	}
}
