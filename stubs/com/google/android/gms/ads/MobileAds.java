// Stand-in for AdMob's com.google.android.gms.ads.MobileAds, which is not served here: initialising only
// records the app id; no ad network is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
