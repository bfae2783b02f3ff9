/*
 * Response callback that, on status 1, opens a RecommendTasksDialog with the reply's "data" object
 * passed as a JSON string argument; otherwise it opens a FeedbackDialogFragment when showFallback
 * is set.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.ui.list.FeedbackDialogFragment;
import app.ui.list.RecommendTasksDialog;

public class UpdateDialogHandler implements ResultCallback<JSONObject> {
	public final FragmentActivity activity;
	public final boolean showFallback;

	public UpdateDialogHandler(FragmentActivity activity, boolean showFallback) {
		this.activity = activity;
		this.showFallback = showFallback;
	}

	@Override
	public void onResult(JSONObject object) {
		// Everything runs inside one catch-all, so a missing "data" object or a failed show() is
		// ignored and no dialog appears.
		try {
			if (object.optInt("status") == 1) {
				RecommendTasksDialog dialogFragment = new RecommendTasksDialog();
				Bundle args = new Bundle();
				args.putString("data", object.optJSONObject("data").toString());
				dialogFragment.setArguments(args);
				dialogFragment.show(activity.getSupportFragmentManager(), RecommendTasksDialog.TAG);
			} else {
				if (showFallback) {
					FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
					dialogFragment.show(activity.getSupportFragmentManager(), FeedbackDialogFragment.TAG);
				}
			}
		} catch (Exception e) {
			//Ignore
		}
	}
}
