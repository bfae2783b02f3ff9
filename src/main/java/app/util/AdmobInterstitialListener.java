/*
 * AdMob listener for one interstitial: it shows the ad as soon as loading finishes and logs load
 * and close events to Firebase Analytics with type and provider parameters.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AdmobInterstitialListener extends AdListener {
	public final Context context;
	public final InterstitialAd interstitial;

	public AdmobInterstitialListener(Context context, InterstitialAd interstitial) {
		this.context = context;
		this.interstitial = interstitial;
	}

	@Override
	public void onAdClosed() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "interstitial");
		bundle.putString("provider", "admob");
		FirebaseAnalytics.getInstance(context).logEvent("ad_closed", bundle);
	}

	@Override
	public void onAdLoaded() {
		// show() is called on the held InterstitialAd before logging, so the listener should be
		// registered on that same ad for the right one to appear.
		interstitial.show();
		Bundle bundle = new Bundle();
		bundle.putString("type", "interstitial");
		bundle.putString("provider", "admob");
		FirebaseAnalytics.getInstance(context).logEvent("ad_loaded", bundle);
	}
}
