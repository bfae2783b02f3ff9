// Stand-in for AdMob's com.google.android.gms.ads.NativeExpressAdView, which is not served here: an empty
// view; no ad is served, so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
