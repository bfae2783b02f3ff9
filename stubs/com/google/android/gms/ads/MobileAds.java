// Stand-in for AdMob's com.google.android.gms.ads.MobileAds, which is not served here: initialising
// contacts no ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty body; the SDK starts the ads library here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
