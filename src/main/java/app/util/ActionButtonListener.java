/*
 * Click listener holding everything one dialog button needs: the action URL, its JSON data, the
 * Context used for routing and the DialogPlus to close afterwards.
 */
package app.util;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Routes the stored action when there is one, then dismisses the dialog either way.
 */
public class ActionButtonListener implements View.OnClickListener {
	public final String actionUrl;
	public final Context context;
	public final JSONObject data;
	public final DialogPlus dialog;

	public ActionButtonListener(String actionUrl, Context context, JSONObject data, DialogPlus dialog) {
		this.actionUrl = actionUrl;
		this.context = context;
		this.data = data;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (actionUrl != null) {
			AppHelper.routeAction(context, actionUrl, data);
		}
		// Dismissal comes after routing, so routeAction runs while the dialog is still showing.
		dialog.dismiss();
	}
}
