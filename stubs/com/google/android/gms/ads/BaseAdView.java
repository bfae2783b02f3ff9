// Stand-in for AdMob's com.google.android.gms.ads.BaseAdView, which is not served here: the ad view base
// holding its listener. No ad is served: loadAd reports no fill to the listener on the main
// thread, as the SDK reports its results.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never checks that size and unit id were set, as the SDK does by throwing
     * IllegalStateException, and always reports no fill.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
