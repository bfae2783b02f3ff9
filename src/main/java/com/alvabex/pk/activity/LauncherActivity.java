/*
 * Entry screen that reads app metadata, signs the user in with FirebaseUI and sends them on to
 * another screen. onCreate sets feature flags and the launch game tag from metadata, then passes
 * the starting intent through onNewIntent. A view link is routed, or sign-in starts first; any
 * other intent goes straight to sign-in. The sign-in result, success or not, fills the shared
 * UserSession and calls syncUser, which tags Crashlytics and Analytics with the user id, then runs
 * LauncherPrepareTask in the background followed by LauncherRouteContinuation. Deep links go
 * through routeDeepLink to launchIntent, which runs InitCallable in the background before
 * LauncherContinuation.
 */
package com.alvabex.pk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import bolts.Task;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.crashlytics.android.Crashlytics;
import com.alvabex.pk.R;

import promo.app.UserSession;
import app.ui.action.InitCallable;
import app.ui.action.LauncherContinuation;
import app.ui.action.LauncherRouteContinuation;
import app.ui.action.LauncherPrepareTask;
import app.config.AppConfig;
import app.push.PushTokenRegistrar;
import app.util.AppHelper;
import app.util.AppMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherActivity extends FragmentActivity {

    /**
     * Page URL reported to user-action indexing. It is replaced by the link itself when the app is
     * opened through an http or https link.
     */
    public String homeUrl = "https://gamehaven.example";
    public String slogan = "Play skill games with your friends.";
    public String description = "Gamehaven is a skill games community, you can play many skill games in one place with your friends and meet new friends.";
    /**
     * Launch game tag and start point from metadata, read by the background tasks through the
     * static accessors.
     */
    public String gameTag = null;
    public String entryPoint = null;
    /**
     * Set by onNewIntent when the intent is a view link, so onCreate can skip the normal sign-in.
     */
    public boolean handledIntent = false;

    // Accessors used by the background launch tasks
    public static String getGameTag(LauncherActivity activity) {
        return activity.gameTag;
    }

    public static String getEntryPoint(LauncherActivity activity) {
        return activity.entryPoint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle appInfo = AppMetadata.getMetaData(getApplicationContext());
        // Sound is on only when the metadata has a non-empty value under this application id key.
        AppConfig.FeatureFlags.soundEnabled = !AppHelper.isNullOrEmpty(
                appInfo.getString("com.facebook.sdk.ApplicationId"));

        String admobAppId = appInfo.getString("com.openkit.ads.admob.appid");
        // Ads are initialized and vibration turned on only when a non-empty ad app id is present.
        // Otherwise vibration is turned off.
        if (!AppHelper.isNullOrEmpty(admobAppId)) {
            MobileAds.initialize(this, admobAppId);

            AppConfig.FeatureFlags.vibrationEnabled = true;
        } else {
            AppConfig.FeatureFlags.vibrationEnabled = false;
        }

        setContentView(R.layout.activity_splash);

        gameTag = appInfo.getString("com.openkit.entry.gametag", null);
        // Missing keys default to no tag, version 1 and the "profile" start point.
        int gameVersion = appInfo.getInt("com.openkit.entry.version", 1);
        entryPoint = appInfo.getString("com.openkit.entry.startpoint", "profile");

        // With a tag, the session key and version are set. GameProfileActivity compares that key
        // to decide whether to hide its back button.
        if (gameTag != null) {
            AppConfig.Session.sessionKey = gameTag;
            AppConfig.Session.sessionVersion = gameVersion;
        }

        // Reset before the call so only the starting intent decides. onNewIntent also stores that
        // intent with setIntent.
        handledIntent = false;
        onNewIntent(getIntent());

        // handled by deep linking
        if (handledIntent) {
            return;
        }

        startLogin();
    }

    public final void startLogin() {
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build()
        );

        // Create and launch sign-in intent
        AuthUI.SignInIntentBuilder builder = AuthUI.getInstance().createSignInIntentBuilder();
        builder.setAvailableProviders(providers);

        // Request code 123 identifies the sign-in result in onActivityResult.
        startActivityForResult(builder.build(), 123);
    }

    public Action getPageTracker() {
        // Built fresh on each call, so onStart and onStop report whatever homeUrl is at that
        // moment.
        return Actions.newView(slogan, homeUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            IdpResponse.fromResultIntent(data);

            // Any result other than RESULT_OK, including the user backing out, continues as a
            // guest, so syncUser runs in both cases.
            if (resultCode == Activity.RESULT_OK) {
                // user logged in
                // Get the signed in user
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("username", user.getDisplayName());
                params.put("platform", user.getProviderId());
                params.put("openid", user.getUid());

                // The account's uid and display name go into the shared session. The photo URL is
                // stored through setToken only when the account has one.
                final UserSession session = UserSession.fromCurrentUser();
                session.setUserId(user.getUid());
                session.setName(user.getDisplayName());
                if (user.getPhotoUrl() != null) {
                    session.setToken(user.getPhotoUrl().toString());
                }

                syncUser();

                // push token
                PushTokenRegistrar.registerPushToken();
            } else {
                // user NOT logged in
                UserSession.createGuest();
                syncUser();
            }
        }
    }

    public final void syncUser() {
        // Read after the session is filled, so crash reports and analytics carry the signed-in or
        // guest id.
        Crashlytics.setUserIdentifier(UserSession.fromCurrentUser().getUserId());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setUserId(UserSession.fromCurrentUser().getUserId());

        // Preparation runs off the main thread, and LauncherRouteContinuation runs after it.
        Task.callInBackground(new LauncherPrepareTask(this))
                .continueWith(new LauncherRouteContinuation(this));
    }

    @Override
    public void onStart() {
        super.onStart();

        FirebaseUserActions.getInstance().start(getPageTracker());
    }

    @Override
    public void onStop() {
        FirebaseUserActions.getInstance().end(getPageTracker());

        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        final String action = intent.getAction();
        final String data = intent.getDataString();

        // Only view intents with data count as links. A plain launch leaves handledIntent false.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // opened through a link
            handledIntent = true;

            Uri uri = Uri.parse(data);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                this.homeUrl = data;
            }

            // Copied into a mutable list so the host can be inserted. With the custom scheme, a
            // host of "game" and a path of /abc give [game, abc]; an http or https link keeps only
            // its path segments.
            List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
            if ("alvabex".equalsIgnoreCase(uri.getScheme())) {
                // custom scheme, first segment is host
                pathSegments.add(0, uri.getHost());
            }

            // With a session the link is routed at once. Without one, sign-in starts, and what
            // follows comes from onActivityResult.
            if (UserSession.fromCurrentUser() != null) {
                // If user already logged in, route deeply
                routeDeepLink(pathSegments);
            } else {
                // require login first
                startLogin();
            }

        }
    }

    /**
     * Routing URL deep link.
     */
    public final void routeDeepLink(List<String> segments) {
        Intent intent = null;

        // One segment picks a top-level list and two pick a detail screen by id; e.g. [user, 42]
        // opens UserProfileActivity with uid "42". Names match ignoring case, and an empty path,
        // an unknown name or more than two segments opens MainActivity.
        if (segments == null || segments.size() == 0) {
            intent = new Intent(this, MainActivity.class);
        } else if (segments.size() == 1) {
            // first level
            String page = segments.get(0);
            if ("me".equalsIgnoreCase(page)) {
                intent = new Intent(this, UserProfileActivity.class);
            } else if ("community".equalsIgnoreCase(page)) {
                intent = new Intent(this, OtherFeedListActivity.class);
            } else if ("games".equalsIgnoreCase(page)) {
                intent = new Intent(this, GameListActivity.class);
            } else if ("users".equalsIgnoreCase(page)) {
                intent = new Intent(this, PlayerListActivity.class);
            } else if ("arenas".equalsIgnoreCase(page)) {
                intent = new Intent(this, ArenaListActivity.class);
            }
        } else if (segments.size() == 2) {
            // level 2
            String page = segments.get(0);
            String id = segments.get(1);
            if ("game".equalsIgnoreCase(page)) {
                intent = new Intent(this, GameProfileActivity.class);
                intent.putExtra("gametag", id);
            } else if ("user".equalsIgnoreCase(page)) {
                intent = new Intent(this, UserProfileActivity.class);
                intent.putExtra("uid", id);
            } else if ("arena".equalsIgnoreCase(page)) {
                intent = new Intent(this, TounamentActivity.class);
                // The arena id is parsed to an int, and a non-numeric id becomes 0.
                intent.putExtra("arenaid", AppHelper.parseIntOrDefault(id, 0));
            }
        }

        // fall back
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
        }

        if (intent != null) {
            launchIntent(intent);
        }
    }

    public final void launchIntent(Intent intent) {
        // Repeats the user tagging from syncUser, because a deep link can arrive here without
        // going through sign-in. It also records the package name as a user property.
        Crashlytics.setUserIdentifier(UserSession.fromCurrentUser().getUserId());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setUserId(UserSession.fromCurrentUser().getUserId());
        firebaseAnalytics.setUserProperty("package", getPackageName());

        // The chosen intent goes to LauncherContinuation, which runs after InitCallable finishes
        // in the background.
        Task.callInBackground(new InitCallable(this)).continueWith(new LauncherContinuation(this, intent));
    }
}
