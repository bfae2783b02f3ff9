/*
 * Click handler that calls showPopup on the write-record activity, passing the layout returned by
 * the static getParentLayout for that same activity.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * 显示表情面板
 */
public class WriteRecordFaceOpenListener implements View.OnClickListener {
	public final WriteRecordActivity activity;

	public WriteRecordFaceOpenListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		// Opens the emoticon panel, anchored to the activity's parent layout.
		activity.showPopup(WriteRecordActivity.getParentLayout(activity));
	}
}
