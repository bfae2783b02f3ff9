/*
 * Handles the server reply to saving a text setting edited in an EditTextDialog. Status 1 copies
 * the dialog's input into the shown TextView, records it under key in the current UserSession and
 * then calls reset on that session. Any other status shows the server's message as a toast, unless
 * the message is missing or empty.
 */
package app.ui.action;

import android.widget.TextView;

import app.dialog.EditTextDialog;
import app.network.ResultCallback;
import app.util.AppHelper;
import com.alvabex.pk.activity.AboutActivity;
import promo.app.UserSession;

import org.json.JSONObject;

public class SettingSaveCallback implements ResultCallback<JSONObject> {
    public final EditTextDialog dialog;
    public final TextView textView;
    public final String key;
    public final AboutActivity activity;

    public SettingSaveCallback(AboutActivity activity, TextView textView, EditTextDialog dialog, String key) {
        this.activity = activity;
        this.textView = textView;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onResult(JSONObject object) {
        if (object.optInt("status") == 1) {
            textView.setText(dialog.getInputText());
            UserSession.fromCurrentUser().track(key, dialog.getInputText());
            UserSession.fromCurrentUser().reset();
        } else {
            String message = object.optString("message");
            if (!AppHelper.isNullOrEmpty(message)) {
                AppHelper.showToast(activity, message);
            }
        }
    }
}
