/*
 * Fills the about screen from the server's profile reply. On success it reads the userprofile
 * object and sets the avatar, name, username, signature, gender, birthday and location views.
 * Otherwise it shows an error toast.
 */
package app.ui.action;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.activity.AboutActivity;

import org.json.JSONObject;

import app.config.AppConfig;
import app.network.ResultCallback;
import app.util.AppHelper;

public class ProfileLoadCallback implements ResultCallback<JSONObject> {
    public final AboutActivity activity;

    public ProfileLoadCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        int status = json.optInt("status");
        if (status == 1) {           //success
            JSONObject profile = json.optJSONObject("userprofile");

            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(profile.optString("avatar")), AboutActivity.getAvatarButton(activity), AppConfig.placeholderOptions);
            AboutActivity.getNameView(activity).setText(profile.optString("username"));
            // The same username value fills both the name view and the username view.
            AboutActivity.getUsernameView(activity).setText(profile.optString("username"));
            // The bio and birthday fields are skipped when they are JSON null, so their views keep
            // their current text instead of showing the string "null".
            if(!profile.isNull("bio")){
                AboutActivity.getSignatureView(activity).setText(profile.optString("bio"));
            }

            AboutActivity.getGenderView(activity).setText(AppHelper.getGenderLabel(activity,profile.optInt("gender")));
            if(!profile.isNull("birthday")){
                AboutActivity.getDateView(activity).setText(profile.optString("birthday"));
            }

            // The stored country code is turned into a display name before it is shown.
            String country = AppHelper.getCountryName(activity, profile.optString("country"));
            AboutActivity.getLocationView(activity).setText(country);

        } else {
            AppHelper.showToast(activity, "Error Loading");
        }
    }
}
