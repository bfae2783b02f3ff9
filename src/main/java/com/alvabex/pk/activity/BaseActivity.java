/*
 * Subclasses call afterCreate to log a screen_view event. The screen is named by getAnalyticsName,
 * which defaults to the class's simple name and can be overridden.
 */
package com.alvabex.pk.activity;

import androidx.fragment.app.FragmentActivity;

import app.util.AppHelper;

import java.util.Collections;
import java.util.Map;

/**
 * Root of the app's screens: reports analytics events under the screen's name.
 */
public abstract class BaseActivity extends FragmentActivity {

    public void trackEvent(String action, Map<String, String> args) {
        AppHelper.logFirebaseEvent(this, action, args);
    }

    public String getAnalyticsName() {
        return getClass().getSimpleName();
    }

    /**
     * Called by each screen at the end of its setup: records that the screen was shown.
     */
    public void afterCreate() {
        // The argument map from Collections.singletonMap is immutable and holds only screen_name.
        trackEvent("screen_view", Collections.singletonMap("screen_name", getAnalyticsName()));
    }
}
