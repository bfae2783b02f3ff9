/*
 * Ends the friend picker with RESULT_CANCELED, so the caller sees a cancel. Unlike the confirm
 * path, it writes no selection into AppGlobals before finishing.
 */
package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.SelectFriendsActivity;

public class CancelSelectListener implements View.OnClickListener {

	public final SelectFriendsActivity activity;

	public CancelSelectListener(SelectFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
