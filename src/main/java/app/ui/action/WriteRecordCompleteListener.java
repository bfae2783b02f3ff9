package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * 取消记录
 */
public class WriteRecordCompleteListener implements View.OnClickListener {
	public final WriteRecordActivity activity;

	public WriteRecordCompleteListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any click cancels the record; the view argument is not used.
	 */
	@Override
	public void onClick(final View v) {
		// cancel
		activity.dismissPopup();
	}
}
