/*
 * Handles the server's reply to sending a gift. Success shows a "sent" toast and closes the
 * send-gift screen, and any other status shows the message object from the response.
 */
package app.ui.action;

import android.widget.Toast;

import com.alvabex.pk.R;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppHelper;

public class GiftSendCallback implements ResultCallback<JSONObject> {
    public final SendGiftClickListener owner;

    public GiftSendCallback(SendGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {           //success
            Toast.makeText(owner.activity,R.string.tip_gift_sent,Toast.LENGTH_SHORT).show();
            // Finishing the send-gift screen ends the flow once the gift has gone out.
            owner.activity.finish();
        } else {
            AppHelper.showMessageFromJson(owner.activity, json.optJSONObject("message"));
        }
    }
}
