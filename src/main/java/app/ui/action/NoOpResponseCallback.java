package app.ui.action;

import com.alvabex.pk.activity.UserProfileActivity;
import app.network.FailureCallback;

import org.json.JSONObject;

/**
 * Every server response is ignored, whatever its status.
 */
public class NoOpResponseCallback implements FailureCallback<JSONObject> {
    public final UserProfileActivity activity;

    public NoOpResponseCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(JSONObject response) {

    }
}
