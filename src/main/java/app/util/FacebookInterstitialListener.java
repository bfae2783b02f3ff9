/*
 * Facebook Audience Network listener for one interstitial: it shows the ad as soon as it loads and
 * logs load, click and error events to Firebase Analytics under type interstitial and provider
 * facebook. The display, dismissal and impression callbacks do nothing.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FacebookInterstitialListener implements InterstitialAdListener {
	public final Context context;
	public final InterstitialAd interstitial;

	public FacebookInterstitialListener(Context context, InterstitialAd interstitial) {
		this.context = context;
		this.interstitial = interstitial;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "interstitial");
		bundle.putString("provider", "facebook");
		// The SDK's error message is stored under "error", the only parameter this event adds
		// beyond type and provider.
		bundle.putString("error", adError.getErrorMessage());
		FirebaseAnalytics.getInstance(context).logEvent("ad_error", bundle);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// show() precedes logging, so the ad is displayed the moment it loads.
		interstitial.show();
		Bundle bundle = new Bundle();
		bundle.putString("type", "interstitial");
		bundle.putString("provider", "facebook");
		FirebaseAnalytics.getInstance(context).logEvent("ad_loaded", bundle);
	}

	@Override
	public void onAdClicked(Ad ad) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "interstitial");
		bundle.putString("provider", "facebook");
		FirebaseAnalytics.getInstance(context).logEvent("ad_clicked", bundle);
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
