/*
 * Facebook Audience Network listener for one NativeAd that, once it loads, wraps the ad in a
 * FeedViewFactory item and inserts it into the adapter's list at the requested position. Loads,
 * clicks and errors are logged through AppHelper.logFirebaseEvent with type native and provider
 * facebook; the impression and media callbacks do nothing.
 */
package app.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;

public class FacebookNativeAdListener implements NativeAdListener {
	public final Context context;
	public final ItemListAdapter adapter;
	public final NativeAd nativeAd;
	public final int position;

	public FacebookNativeAdListener(Context context, ItemListAdapter listAdapter, NativeAd nativeAd, int insertIndex) {
		this.context = context;
		adapter = listAdapter;
		this.nativeAd = nativeAd;
		position = insertIndex;
	}

	@Override
	public void onAdClicked(Ad ad) {
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "facebook");
		AppHelper.logFirebaseEvent(context, "ad_clicked", params);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// 30 is the list view type of a Facebook native ad
		FeedViewFactory feedItemWrapper = new FeedViewFactory();
		feedItemWrapper.itemType = 30;
		// The payload is the stored NativeAd, not the Ad passed to this callback.
		feedItemWrapper.payload = nativeAd;

		List<FeedViewFactory> adapterItems = adapter.getItems();
		// -1 or any position at or past the end appends; e.g. in a 10-item list position 3 inserts
		// at 3 and notifies 3, while position 10 appends at index 10.
		if(position == -1 || position >= adapterItems.size()){
			adapterItems.add(feedItemWrapper);
			adapter.notifyItemInserted(adapterItems.size() - 1);
		}else{
			adapterItems.add(position, feedItemWrapper);
			adapter.notifyItemInserted(position);
		}

		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "facebook");
		AppHelper.logFirebaseEvent(context, "ad_loaded", params);
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "facebook");
		params.put("error", adError.getErrorMessage());
		AppHelper.logFirebaseEvent(context, "ad_error", params);
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public void onMediaDownloaded(Ad ad) {

	}
}
