/*
 * Closes the gift picker on click and reports RESULT_CANCELED, with no data, to the activity that
 * started it.
 */
package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.SelectGiftActivity;

public class GiftCancelClickListener implements View.OnClickListener {
    public final SelectGiftActivity activity;

    public GiftCancelClickListener(SelectGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
