package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ShopActivity;

public class ShopCloseListener implements View.OnClickListener {
    public final ShopActivity activity;

    public ShopCloseListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Result code 0 is Activity.RESULT_CANCELED, so the caller sees the shop as dismissed.
        activity.setResult(0);
        activity.finish();
    }
}
