/*
 * Opens the signature editor's emoticon popup, anchored on its parent layout, when the control is
 * clicked.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.EditSignatureActivity;

public class SignatureClickListener implements View.OnClickListener {
    public final EditSignatureActivity activity;

    public SignatureClickListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup(activity.parentLayout);
    }
}
