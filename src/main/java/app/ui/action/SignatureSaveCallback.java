/*
 * Handles the signature save reply without reading it. It stores the signature on the current
 * UserSession through setDeviceId. It then returns the signature under "signature" with RESULT_OK
 * and closes the activity held by the outer SignatureSaveListener.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;

import app.network.ResultCallback;
import promo.app.UserSession;

/**
 * Saves the new signature to the current user and returns it as the activity result.
 */
public class SignatureSaveCallback implements ResultCallback {
    public final SignatureSaveListener outer;
    public final String signature;

    public SignatureSaveCallback(SignatureSaveListener listener, String signature) {
        this.outer = listener;
        this.signature = signature;
    }

    @Override
    public void onResult(Object result) {
        UserSession.fromCurrentUser().setDeviceId(signature);
        Intent i = new Intent();
        i.putExtra("signature", signature);
        outer.activity.setResult(Activity.RESULT_OK, i);
        outer.activity.finish();
    }
}
