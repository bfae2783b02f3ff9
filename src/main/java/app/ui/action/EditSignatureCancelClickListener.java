/*
 * Cancels signature editing on click: reports RESULT_CANCELED with no data to the calling activity
 * and closes the screen.
 */
package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.EditSignatureActivity;

public class EditSignatureCancelClickListener implements View.OnClickListener {
    public final EditSignatureActivity activity;

    public EditSignatureCancelClickListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
