/*
 * Submit handler for the write-record screen: a record with neither text nor picture just closes
 * the screen, anything else goes to the activity's submit routine.
 */
package app.ui.action;

import android.text.TextUtils;
import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * 提交记录
 */
public class WriteRecordSubmitListener implements View.OnClickListener {
	public final WriteRecordActivity activity;

	public WriteRecordSubmitListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// trim() makes whitespace-only text count as empty, so "  " with no picture closes without
		// sending.
		if (TextUtils.isEmpty(WriteRecordActivity.getContentEditText(activity)
				.getText().toString().trim())
				&& WriteRecordActivity.getPicturePath(activity) == null) {
			// no content
			activity.finish();
		} else {
			// send
			WriteRecordActivity.callSubmitRecord(activity);
		}

	}
}
