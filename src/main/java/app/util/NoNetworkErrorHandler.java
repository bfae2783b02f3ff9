/*
 * Network error callback that shows the no-network toast and then, if a callback was given, passes
 * it the IOException.
 */
package app.util;

import android.app.Activity;

import com.alvabex.pk.R;

import java.io.IOException;

import promo.app.Callback;
import app.network.ErrorCallback;

public class NoNetworkErrorHandler implements ErrorCallback<IOException> {
	public final Activity activity;
	public final Callback callback;

	public NoNetworkErrorHandler(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onError(IOException e) {
		// The toast is shown in every case, with or without a callback.
		AppHelper.showToast(activity, activity.getString(R.string.toast_no_network_connect));
		if (callback != null) {
			callback.done(e);
		}
	}
}
