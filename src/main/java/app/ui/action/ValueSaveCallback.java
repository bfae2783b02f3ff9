/*
 * Handles the server reply to saving one profile value. Status 1 records key and value in the
 * current UserSession and then resets that session. Any other status shows the server's message as
 * a toast when the message is present and non-empty.
 */
package app.ui.action;

import com.alvabex.pk.activity.AboutActivity;
import promo.app.UserSession;
import app.network.ResultCallback;
import app.util.AppHelper;

import org.json.JSONObject;

public class ValueSaveCallback implements ResultCallback<JSONObject> {
    public final AboutActivity activity;
    public final String key;
    public final String value;

    public ValueSaveCallback(AboutActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResult(JSONObject object) {
        if (object.optInt("status") == 1) {
            UserSession.fromCurrentUser().track(key, value);
            UserSession.fromCurrentUser().reset();
        } else {
            String message = object.optString("message");
            if (!AppHelper.isNullOrEmpty(message)) {
                AppHelper.showToast(activity, message);
            }
        }
    }
}
