// Stand-in for Firebase Analytics, which is not served here: events, the user id and user properties are
// kept in memory and logged; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /**
     * These public fields are absent from the SDK; every logged event stays in this list for the
     * life of the process, so it only grows.
     */
    public final List<Bundle> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putBundle("params", params);
        events.add(event);
        Log.d(TAG, "event " + name + " " + params);
    }

    public void setUserId(String id) {
        userId = id;
        Log.d(TAG, "userId " + id);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
