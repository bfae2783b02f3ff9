// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd, which is not served here: no ad
// is served, so every load reports AdError.NO_FILL to the listener on the main thread and show() shows
// nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never fetches; unlike the SDK, every load fails with NO_FILL, posted to the main thread.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean show() {
        // Nothing was loaded, so there is nothing to show.
        return false;
    }
}
