package app.util;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Click handler that DialogResponseHandler attaches to the close button of its dialog; the clicked
 * View is ignored.
 */
public class CloseButtonListener implements View.OnClickListener {
	public final DialogResponseHandler activity;
	public final DialogPlus dialog;

	public CloseButtonListener(DialogResponseHandler activity, DialogPlus dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
