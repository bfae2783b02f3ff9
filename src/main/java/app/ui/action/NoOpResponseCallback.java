/*
 * Result callback for user profile requests whose onResult has an empty body, so every reply,
 * whatever its status, is discarded.
 */
package app.ui.action;

import com.alvabex.pk.activity.UserProfileActivity;
import app.network.ResultCallback;

import org.json.JSONObject;

public class NoOpResponseCallback implements ResultCallback<JSONObject> {
    public final UserProfileActivity activity;

    public NoOpResponseCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject response) {

    }
}
