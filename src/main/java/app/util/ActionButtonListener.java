package app.util;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import dialogplus.list.g_2;

/**
 * Routes the stored action when there is one, then calls a() on the dialog either way.
 */
public class ActionButtonListener implements View.OnClickListener {
	public final String actionUrl;
	public final Context context;
	public final JSONObject data;
	public final g_2 dialog;

	public ActionButtonListener(String actionUrl, Context context, JSONObject data, g_2 dialog) {
		this.actionUrl = actionUrl;
		this.context = context;
		this.data = data;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// A null actionUrl skips routing only; the dialog call still runs.
		if (actionUrl != null) {
			AppHelper.routeAction(context, actionUrl, data);
		}
		dialog.a();
	}
}
