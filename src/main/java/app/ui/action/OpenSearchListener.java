/*
 * Starts the search screen on click. The intent carries FLAG_ACTIVITY_NEW_TASK, so the launch goes
 * through new-task handling rather than a plain start on the caller's stack.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.MainActivity;
import com.alvabex.pk.activity.SearchActivity;

public class OpenSearchListener implements View.OnClickListener {

	public final MainActivity activity;

	public OpenSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
