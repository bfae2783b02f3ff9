// Stand-in for AdMob's com.google.android.gms.ads.AdListener, which is not served here: the callbacks an ad
// view or interstitial reports to; every one does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
