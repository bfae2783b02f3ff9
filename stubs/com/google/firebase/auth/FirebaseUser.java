// Stand-in for Firebase Auth's FirebaseUser, which is not served here: the signed-in user as the sign-in
// stand-in (com.firebase.ui.auth.AuthUI) made it.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final String providerId;
    private final Uri photoUrl;

    public FirebaseUser(String uid, String displayName, String providerId, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.providerId = providerId;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProviderId() {
        return providerId;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
