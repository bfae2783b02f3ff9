/*
 * Closes the shop as cancelled when its close control is clicked.
 */
package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.ShopActivity;

public class ShopCloseListener implements View.OnClickListener {
    public final ShopActivity activity;

    public ShopCloseListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RESULT_CANCELED tells the caller the shop was dismissed.
        activity.setResult(Activity.RESULT_CANCELED);
        // The result is set before finishing so that the calling activity receives it.
        activity.finish();
    }
}
