package app.util;

import android.content.Context;

import c.a.a.a.f_2;

import org.json.JSONObject;

/**
 * Confirm handler for a dialog: routes the stored action, then dismisses the dialog.
 */
public class ConfirmActionListener implements f_2.a_2 {
	public final Context context;
	public final String actionUrl;
	public final JSONObject data;

	public ConfirmActionListener(Context context, String actionUrl, JSONObject data) {
		this.context = context;
		this.actionUrl = actionUrl;
		this.data = data;
	}

	@Override
	public void a(f_2 sweetAlertDialog) {
		// Routing happens before the dismiss.
		AppHelper.routeAction(context, actionUrl, data);
		sweetAlertDialog.dismiss();
	}
}
