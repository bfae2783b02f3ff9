package widget.alert.dialog.base;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A SweetAlertDialog with title, message and button texts set under plain names.
 */
public class MessageDialog extends SweetAlertDialog {
	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog setTitle(String title) {
		setTitleText(title);
		return this;
	}

	public MessageDialog setMessage(String message) {
		setContentText(message);
		return this;
	}

	public MessageDialog setPositiveButton(String text) {
		setConfirmText(text);
		return this;
	}

	public MessageDialog setNegativeButton(String text) {
		setCancelText(text);
		return this;
	}

	public MessageDialog setConfirmListener(OnSweetClickListener listener) {
		setConfirmClickListener(listener);
		return this;
	}
}
