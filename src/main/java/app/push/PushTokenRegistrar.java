/*
 * Fetches the Firebase push token and, when it is non-empty, logs its arrival, passes it to
 * setAvatarUrl on the current user session, then calls reset.
 */
package app.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import promo.app.UserSession;

public class PushTokenRegistrar {

	public static void registerPushToken() {
		String gcm_token = FirebaseInstanceId.getInstance().getToken();
		if (gcm_token == null || "".equals(gcm_token)) {
			return;
		}
		Log.d("GcmPlugin", "gcm push token received");
		UserSession.fromCurrentUser().setAvatarUrl(gcm_token);
		UserSession.fromCurrentUser().reset();
	}
	
}
