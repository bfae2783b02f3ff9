/*
 * Click listener that closes the given DialogPlus; DialogResponseHandler attaches it to the
 * button_close view of its floating dialog.
 */
package app.util;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public class CloseButtonListener implements View.OnClickListener {
	public final DialogResponseHandler handler;
	public final DialogPlus dialog;

	public CloseButtonListener(DialogResponseHandler handler, DialogPlus dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
