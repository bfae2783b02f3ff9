// Stand-in for the Crashlytics crash reporter, which is not served here: keeps the user identifier that
// reports would carry and logs it; no reports are sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.d("Crashlytics", "user " + identifier);
    }
}
