/*
 * Reports the server's reply to a submitted purchase as a toast. On success the server's message
 * is shown, and any other status shows the generic purchase-failed string.
 */
package app.ui.action;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ShopActivity;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.ToastHelper;

public class PurchaseResultCallback implements ResultCallback<JSONObject> {

    public final ShopActivity activity;

    public PurchaseResultCallback(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {           //success
            // A success reply with no message key shows nothing at all.
            if(json.has("message")){
                ToastHelper.show(json.optString("message"));
            }

        } else {
            ToastHelper.show(activity.getString(R.string.message_purchase_fail));
        }
    }

}
