/*
 * SweetAlert confirm-button listener that routes the stored action URL and JSON data through
 * AppHelper.routeAction, then dismisses the alert.
 */
package app.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONObject;

public class ConfirmActionListener implements SweetAlertDialog.OnSweetClickListener {
	public final Context context;
	public final String actionUrl;
	public final JSONObject data;

	public ConfirmActionListener(Context context, String actionUrl, JSONObject data) {
		this.context = context;
		this.actionUrl = actionUrl;
		this.data = data;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		AppHelper.routeAction(context, actionUrl, data);
		// The alert dismissed is the one passed to onClick, not a stored reference.
		sweetAlertDialog.dismiss();
	}
}
