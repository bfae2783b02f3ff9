// Stand-in for FirebaseUI Auth's IdpResponse, which is not served here: the answer of the sign-in screen
// (KickoffActivity), or null when it gave none (cancelled).
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(KickoffActivity.EXTRA_PROVIDER))
            return null;
        // Carries no data, unlike the library's response with its provider, email and token.
        return new IdpResponse();
    }
}
