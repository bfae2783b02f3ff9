/*
 * Opens a list dialog on the about screen offering male, female and unknown as gender choices,
 * with the selection handled by GenderPickListener.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;

import app.ui.adapter.DialogAdapter;
import app.dialog.ListDialog;

/**
 * 处理"选择性别"事件
 * 
 */
public class GenderClickListener implements View.OnClickListener {
	public final AboutActivity activity;

	public GenderClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// show modify gender dialog
		String[] items = new String[] { activity
				.getString(R.string.label_gender_male), activity
				.getString(R.string.label_gender_female), activity
				.getString(R.string.label_gender_unknow) };

		ListDialog dialog = new ListDialog(activity);
		dialog.setTitle(R.string.title_modify_gender);
		dialog.setTitleLineVisibility(View.GONE);
		dialog.setAdapter(new DialogAdapter(activity, items));
		// GenderPickListener receives the same items array and the dialog, so a clicked position
		// indexes the label shown at that row.
		dialog.setItemClickListener(new GenderPickListener(this, items, dialog));
		dialog.show();
	}
}
