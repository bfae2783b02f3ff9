/*
 * AdMob listener for one NativeExpressAdView. When the ad loads, the view is wrapped in a
 * FeedViewFactory entry, inserted into the adapter's item list at the requested position, and the
 * adapter is told of that single insert. Each callback also logs a Firebase event through
 * AppHelper.logFirebaseEvent with type native and provider admob.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;

public class AdmobNativeAdListener extends AdListener {
	public final Context context;
	public final NativeExpressAdView adView;
	public final ItemListAdapter adapter;
	public final int position;

	public AdmobNativeAdListener(Context context, NativeExpressAdView adView, ItemListAdapter listAdapter, int insertIndex) {
		this.context = context;
		this.adView = adView;
		adapter = listAdapter;
		position = insertIndex;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "admob");
		AppHelper.logFirebaseEvent(context, "ad_closed", params);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// A failed load adds nothing to the list; only the event is logged.
		super.onAdFailedToLoad(errorCode);
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "admob");
		AppHelper.logFirebaseEvent(context, "ad_failed_loaded", params);
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "admob");
		AppHelper.logFirebaseEvent(context, "ad_leftapp", params);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		// 42 is the list view type of an AdMob native ad
		FeedViewFactory feedItemWrapper = new FeedViewFactory();
		feedItemWrapper.itemType = 42;
		feedItemWrapper.payload = adView;

		List<FeedViewFactory> adapterItems = adapter.getItems();
		// -1, or any position at or past the current end, appends instead; e.g. with 5 items,
		// position 7 adds at index 5 and notifies index 5, while position 2 inserts at 2 and
		// shifts later items down.
		if(position == -1 || position >= adapterItems.size()){
			adapterItems.add(feedItemWrapper);
			adapter.notifyItemInserted(adapterItems.size() - 1);
		}else{
			adapterItems.add(position, feedItemWrapper);
			adapter.notifyItemInserted(position);
		}

		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "admob");
		AppHelper.logFirebaseEvent(context, "ad_loaded", params);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Map<String, String> params = new HashMap<>();
		params.put("type", "native");
		params.put("provider", "admob");
		AppHelper.logFirebaseEvent(context, "ad_opened", params);
	}
}
