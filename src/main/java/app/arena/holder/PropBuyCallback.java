/*
 * Reports the server's answer to a prop purchase started by PropBuyConfirmListener, taking its
 * strings and the dialog's context from that listener's context field.
 */
package app.arena.holder;

import android.widget.Toast;

import com.alvabex.pk.R;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.ToastHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class PropBuyCallback implements ResultCallback<JSONObject>
{
    public final PropBuyConfirmListener owner;

    public PropBuyCallback(PropBuyConfirmListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject json)
    {
        // Only a "status" of 1 counts as success; any other value, including a missing status read
        // as 0, shows a failure dialog.
        if (json.optInt("status") == 1)
        {
            ToastHelper.showToast(
                    owner.context.getString(R.string.message_buy_prop_success),
                    Toast.LENGTH_SHORT);
        } else
        {
            // The server's "message" becomes the dialog body, or the body is empty when the
            // message is absent.
            String errorMsg = json.optString("message", "");
            SweetAlertDialog confirmDialog =
                    new SweetAlertDialog(
                            owner.context);
            confirmDialog.setTitleText(owner.context
                    .getString(R.string.message_buy_prop_fail));
            confirmDialog.setContentText(errorMsg);
            confirmDialog.setConfirmText(owner.context
                    .getString(R.string.btn_ok));
            confirmDialog.show();
        }
    }
}
