package app.util;

import android.view.View;

import dialogplus.list.g_2;

/**
 * Click handler that DialogResponseHandler attaches to the close button of its dialog; the clicked
 * View is ignored.
 */
public class CloseButtonListener implements View.OnClickListener {
	public final DialogResponseHandler activity;
	public final g_2 dialog;

	public CloseButtonListener(DialogResponseHandler activity, g_2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.a();
	}
}
