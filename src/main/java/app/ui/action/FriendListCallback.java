package app.ui.action;

import com.alvabex.pk.activity.FriendsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.UserInfo;
import app.network.ResultCallback;

public class FriendListCallback implements ResultCallback<JSONObject> {
    public final FriendsActivity activity;
    /**
     * Only "visitors" is matched. Any other type reads ids from "uid".
     */
    public final String type;

    public FriendListCallback(FriendsActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResult(JSONObject json) {
        // The list is rebuilt from "data" on every response, whatever the status. A response
        // without a "data" array, such as an error, leaves the list as it is.
        JSONArray array = json.optJSONArray("data");
        if (array == null) {
            return;
        }
        // Clearing first stops a reload from duplicating entries.
        FriendsActivity.getFriends(activity).clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            UserInfo userInfo = new UserInfo();
            // Visitor lists carry the visitor's id under "trackuid"
            if ("visitors".equals(type)) {
                userInfo.setUserId(object.optString("trackuid"));
            } else {
                userInfo.setUserId(object.optString("uid"));
            }

            userInfo.setAvatarUrl(object.optString("avatar"));
            userInfo.setName(object.optString("username"));
            FriendsActivity.getFriends(activity).add(userInfo);
        }
        FriendsActivity.getAdapter(activity).notifyDataSetChanged();
    }


}
