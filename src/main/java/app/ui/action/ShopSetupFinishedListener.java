/*
 * Handles the end of billing setup for the shop. A failed setup switches the shop to pay mode 2,
 * which ShopItemClickListener routes to the fallback purchase. A successful setup only logs.
 */
package app.ui.action;

import android.util.Log;

import com.alvabex.pk.activity.ShopActivity;

import app.main.core.util.billing.iab.BillingHelper;
import app.main.core.util.billing.iab.BillingResult;

public class ShopSetupFinishedListener implements BillingHelper.OnSetupFinishedListener {
    public final ShopActivity activity;

    public ShopSetupFinishedListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d(ShopActivity.getTag(), "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            ShopActivity.setPayMode(activity, 2);
            // On failure the method returns before the disposal check, which runs only on the
            // success path.
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (ShopActivity.getBillingHelper(activity) == null) return;

        Log.d(ShopActivity.getTag(), "Setup successful. Querying inventory.");
    }
}
