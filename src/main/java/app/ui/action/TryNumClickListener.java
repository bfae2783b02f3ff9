/*
 * Shows a list dialog of try counts 1, 2, 3 and unlimited; TryNumSelectListener then puts the
 * picked label into the challenge's try-count view.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ChallengeActivity;

import app.ui.adapter.DialogAdapter;
import app.dialog.ListDialog;

public class TryNumClickListener implements View.OnClickListener {

	public final ChallengeActivity activity;

	public TryNumClickListener(ChallengeActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View view) {
		// label_trynum is a format string filled with 1, 2 and 3. The same array goes to both the
		// adapter and the select listener, so a picked index maps back to the label shown at that
		// row.
		final String[] values = {
				String.format(activity.getString(R.string.label_trynum), 1),
				String.format(activity.getString(R.string.label_trynum), 2),
				String.format(activity.getString(R.string.label_trynum), 3),
				activity.getString(R.string.label_trynum_unlimit) };

		ListDialog dialog = new ListDialog(activity);
		dialog.setTitle(R.string.label_closes_dot);
		dialog.setTitleLineVisibility(View.GONE);
		dialog.setAdapter(new DialogAdapter(activity, values));
		dialog.setItemClickListener(new TryNumSelectListener(this, values, dialog));
		dialog.show();
	}
}
