/*
 * Cancel button handler that finishes the write-record activity it was built with. The clicked
 * view is not used.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.WriteRecordActivity;

/**
 * Closes the write-record screen without setting a result.
 */
public class WriteRecordCancelListener implements View.OnClickListener {
    public final WriteRecordActivity activity;

    public WriteRecordCancelListener(WriteRecordActivity writeRecordActivity) {
        this.activity = writeRecordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
