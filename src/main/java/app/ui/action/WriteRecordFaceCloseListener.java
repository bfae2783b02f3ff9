/*
 * Click handler that calls dismissPopup on the write-record activity. It holds that activity for
 * as long as the listener stays attached to a view.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * 关闭表情面板
 */
public class WriteRecordFaceCloseListener implements View.OnClickListener {
	public final WriteRecordActivity activity;

	public WriteRecordFaceCloseListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click closes the face panel; the view argument is not used.
	 */
	@Override
	public void onClick(final View v) {
		// close the face panel
		activity.dismissPopup();
	}
}
