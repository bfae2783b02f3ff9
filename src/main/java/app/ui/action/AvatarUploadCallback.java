/*
 * Handles the end of an avatar file upload to Parse. On success it records the file's URL in the
 * current session, sends it to the server, posts it on the event bus and shows the new image on
 * the about screen. On failure it shows the error as a toast.
 */
package app.ui.action;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.alvabex.pk.activity.AboutActivity;

import java.util.HashMap;
import java.util.Map;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.config.AppConfig;
import app.model2.KeyValue;
import app.util.AppHelper;
import org.greenrobot.eventbus.EventBus;

public class AvatarUploadCallback implements SaveCallback {

    public final AboutActivity activity;
    public final ParseFile file;

    public AvatarUploadCallback(AboutActivity activity, ParseFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void done(ParseException e) {
        // A successful upload saves and shows the new avatar. A failed one is shown as a toast.
        if (e == null) {            //success
            // The URL is read from the saved ParseFile, so it is only taken after the save has
            // succeeded.
            String avatar = file.getUrl();
            UserSession.fromCurrentUser().setToken(avatar);
            Map<String,String> map=new HashMap();
            String userId = UserSession.fromCurrentUser().getUserId();

            map.put("uid", userId);
            map.put("avatar", avatar);
            // No callback is passed, so the server's reply to this update is ignored.
            AppGlobals.request(AppConfig.ApiUrls.updateAvatarUrl, map, null);

            // Subscribers receive the user id paired with the new avatar URL.
            KeyValue event=new KeyValue(userId,avatar);
            EventBus.getDefault().post(event);
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(avatar), AboutActivity.getAvatarButton(activity), AppConfig.iconLoadingOptions);
        } else {
            AppHelper.showToast(activity, e.getLocalizedMessage());
        }


    }
}
