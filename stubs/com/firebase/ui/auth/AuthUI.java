// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI), which is not served here with its auth backend:
// the sign-in intent opens a plain screen (KickoffActivity) that signs a user in by name or cancels;
// signOut clears the stand-in FirebaseAuth's user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private static AuthUI instance;

    private final Context context;

    private AuthUI(Context context) {
        this.context = context;
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null)
            instance = new AuthUI(app.main.AppGlobals.getApplication());
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Ignores its context and finishes at once, clearing only the in-memory user; the real signOut
     * also signs out of the identity providers, asynchronously.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig config : configs)
                providers.add(config.getProviderId());
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, KickoffActivity.class);
            intent.putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, providers);
            return intent;
        }
    }

    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }
}
