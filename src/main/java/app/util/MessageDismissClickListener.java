/*
 * Each instance is bound to one dialog at construction and dismisses only that dialog.
 */
package app.util;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Closes the DialogPlus message that AppHelper.showMessageFromJson built; the dismiss button.
 */
public class MessageDismissClickListener implements View.OnClickListener {
	public final DialogPlus dialog;

	public MessageDismissClickListener(DialogPlus dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
