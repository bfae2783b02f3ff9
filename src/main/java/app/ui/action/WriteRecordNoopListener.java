/*
 * Click handler for the write-record screen that accepts taps and does nothing with them.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * Noop Action Listener
 * 
 */
public class WriteRecordNoopListener implements View.OnClickListener {
	public final WriteRecordActivity activity;

	public WriteRecordNoopListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// do nothing
	}
}
