/*
 * Dismisses the signature editor's popup when its close control is clicked, leaving the editor
 * itself open.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.EditSignatureActivity;

public class SignatureCloseListener implements View.OnClickListener {
    public final EditSignatureActivity activity;

    public SignatureCloseListener(EditSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }
}
