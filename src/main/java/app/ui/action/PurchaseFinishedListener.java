/*
 * Receives the outcome of a billing purchase for the shop. It stops if the billing helper is gone
 * and shows a toast on failure. On success it submits the purchase's signature and signed data to
 * the server with the source "google".
 */
package app.ui.action;

import android.util.Log;

import com.alvabex.pk.activity.ShopActivity;

import app.util.ToastHelper;
import app.main.core.util.billing.iab.BillingHelper;
import app.main.core.util.billing.iab.BillingPurchase;
import app.main.core.util.billing.iab.BillingResult;

public class PurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener {
    public final ShopActivity activity;

    public PurchaseFinishedListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
        Log.d(ShopActivity.getTag(), "Purchase finished: " + result + ", purchase: "
                + purchase);

        // if we were disposed of in the meantime, quit.
        if (ShopActivity.getBillingHelper(activity) == null) return;

        if (result.isFailure()) {
            ToastHelper.show ("Error purchasing: " + result);
            return;
        }

        Log.d(ShopActivity.getTag(), "Purchase successful.");
        // Argument order matters: submitPurchase takes the signature before the signed data.
        String signatureData=purchase.getSignatureData();
        String signature = purchase.getSignature();
        ShopActivity.submitPurchase(activity, signature,signatureData,"google");
    }
}
