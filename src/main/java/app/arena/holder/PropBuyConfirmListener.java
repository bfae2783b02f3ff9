/*
 * Handles the confirm button of the buy-prop dialog that PropsHolder.onClick builds. It dismisses
 * the dialog, posts the prop's proptag and the current user's id to the buy-prop URL, and hands
 * the reply to a PropBuyCallback.
 */
package app.arena.holder;

import android.content.Context;

import org.json.JSONObject;

import app.config.AppConfig;
import app.network.RequestBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import promo.app.UserSession;

public class PropBuyConfirmListener implements SweetAlertDialog.OnSweetClickListener
{
    public final Context context;

    public final JSONObject propJson;

    public final PropsHolder holder;

    public PropBuyConfirmListener(PropsHolder holder, JSONObject propJson,
            Context context)
    {
        this.holder = holder;
        this.propJson = propJson;
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog confirmDialog)
    {
        // The dialog is dismissed before the request is sent, so it closes whatever the reply
        // turns out to be.
        confirmDialog.dismiss();
        RequestBuilder httpBuilder = new RequestBuilder(
                AppConfig.ApiUrls.buyPropUrl);
        httpBuilder.addParam("prop",
                propJson.optString("proptag"));
        httpBuilder.addParam("uid", UserSession
                .fromCurrentUser().getUserId());
        httpBuilder.send(new PropBuyCallback(this));
    }
}
