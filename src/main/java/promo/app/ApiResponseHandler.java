/*
 * Handles an API JSON response. It logs the response, and on status 1 it shows every notification
 * message and, when the response has ads, passes the whole response to the ad batch loader.
 */
package promo.app;

import android.util.Log;

import com.alvabex.pk.APIService;

import app.main.AppGlobals;
import app.network.ResultCallback;
import app.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponseHandler implements ResultCallback<JSONObject> {

	public final APIService api;

	public ApiResponseHandler(APIService api) {
		this.api = api;
	}

	@Override
	public void onResult(JSONObject json) {
		Log.d(APIService.getTag(), "API Executed response: " + json.toString());
		int status = json.optInt("status");
		// optInt yields 0 for a missing or non-numeric status, so such responses are only logged.
		if (status == 1) {
			// isNull is true both for a missing key and for an explicit JSON null.
			if (!json.isNull("notification")) {
				JSONArray messages = json.optJSONArray("notification");
				for (int i = 0; i < messages.length(); i++) {
					JSONObject messageJson = messages.optJSONObject(i);
					AppHelper.showMessageFromEncodedJsonString(AppGlobals.getApplication(), messageJson);
				}
			}
			if (!json.isNull("ads")) {
				AppHelper.loadAdsBatch(AppGlobals.getApplication(), null, json);
			}
		}
	}

}
