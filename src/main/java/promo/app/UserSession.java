/*
 * Keeps the user's identity in one shared static instance. fromCurrentUser creates that instance
 * on first use and refreshes its id and display name from the current Firebase user. createGuest
 * builds on it and then overwrites the id and name with a device-based guest identity.
 */
package promo.app;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.main.AppGlobals;
import app.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

public class UserSession {

	/**
	 * Shared session, null until fromCurrentUser finds a Firebase user or createGuest runs.
	 */
	public static UserSession instance;

	public String userId;
	public String name;
	public String token;
	public String avatarUrl;
	public String deviceId;
	/**
	 * extra starts as an empty string rather than null.
	 */
	public String extra = "";

	public Map<String, String> extras = new HashMap<>();

	public void setToken(String token) {
		this.token = token;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getExtra() {
		return extra;
	}

	public String getName() {
		return name;
	}

	public static UserSession createGuest() {
		UserSession session = fromCurrentUser();
		// A new session is also stored in the static field, so later fromCurrentUser calls made
		// without a Firebase user return this guest.
		if (session == null)
			session = instance = new UserSession();
		// The id is "device:" followed by the device UUID, and it replaces the id even when
		// fromCurrentUser found a Firebase user. The name gets the current time in milliseconds,
		// so it differs between calls.
		String guestId = "device:"
				+ AppHelper.getDeviceUuid(AppGlobals.AppContext);
		session.setUserId(guestId);
		session.setName("Guest#" + System.currentTimeMillis());
		return session;
	}

	/**
	 * Without a signed-in Firebase user the shared session is returned as it is: null before sign-in,
	 * the guest after createGuest.
	 */
	public static UserSession fromCurrentUser() {
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user == null)
			return instance;
		if (instance == null)
			instance = new UserSession();
		// Each call overwrites the id and name from Firebase, replacing any guest identity set
		// earlier.
		instance.setUserId(user.getUid());
		instance.setName(user.getDisplayName());
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void track(String key, String value) {

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void reset() {

	}

}
