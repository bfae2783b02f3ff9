// Stand-in for AdMob's com.google.android.gms.ads.AdView, which is not served here: an empty banner view;
// no ad is served, so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
