/*
 * Callable that walks an ad configuration array and picks an AppHelper call for each entry from
 * its "type" and "provider" strings. Native entries pass the whole JSON item and the list adapter
 * to a loader, while interstitial and video entries pass only the "adunit" string. Being a
 * Callable, any exception thrown by an AppHelper call ends the loop and propagates out of call(),
 * so later entries are not processed.
 */
package app.util;

import android.content.Context;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feed.ItemListAdapter;

public class AdConfigTask implements Callable<Void> {
	public final int count;
	public final JSONArray array;
	public final ItemListAdapter adapter;
	public final Context context;

	public AdConfigTask(int count, JSONArray array, ItemListAdapter adapter, Context context) {
		this.count = count;
		this.array = array;
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public Void call() throws Exception {
		// count, not the array length, bounds the loop, and a count of zero or less runs no
		// iterations.
		for (int i = 0; i < count; ++i) {
			// optJSONObject returns null for an index past the end or for a non-object entry; such
			// entries are skipped.
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}

			// An entry whose type matches none of the three literals is skipped, and within a type
			// an unmatched provider does nothing.
			final String type = item.optString("type");
			final String provider = item.optString("provider");
			final String adunit = item.optString("adunit");

			if ("native".equals(type)) {
				// Native ads are added to the adapter's list, so without an adapter the entry is
				// skipped; interstitial and video entries do not use it.
				if (adapter == null) {
					continue;
				}
				if ("facebook".equals(provider)) {
					AppHelper.loadFacebookNativeAd(context, adapter, item);
				} else if ("admob".equals(provider)) {
					AppHelper.loadExpressAd(context, adapter, item);
				} else if("inmobi".equals(provider)){
					AppHelper.loadCustomNativeAd(context, adapter, item);
				}
			} else if ("interstitial".equals(type)) {
				if ("admob".equals(provider)) {
					AppHelper.showAdMobInterstitial(context, adunit);
				} else if ("facebook".equals(provider)) {
					AppHelper.showFacebookInterstitial(context, adunit);
				} else if("chartboost".equals(provider)){
					AppHelper.ignoreEvent(context, adunit);
				}else if("inmobi".equals(provider)){
					AppHelper.ignoreStringEvent(context, adunit);
				}
			} else if ("video".equals(type)) {
				if ("vungle".equals(provider)) {
					AppHelper.isDisabled(context);
				}else if("chartboost".equals(provider)){
					AppHelper.ignoreLogEvent(context, adunit);
				}else if("inmobi".equals(provider)){
					AppHelper.ignoreTrackEvent(context, adunit);
				}
			}
		}

		return null;
	}
}
