/*
 * Runs one API request for each start command. The intent names the endpoint under "api" and
 * carries string parameters in a "params" bundle. These are copied into a map, added to a
 * RequestBuilder and sent with an ApiResponseHandler built on this service. Binding is not
 * offered, since onBind returns null.
 */
package com.alvabex.pk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import promo.app.ApiResponseHandler;
import app.network.RequestBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class APIService extends Service {
    public static final String TAG = "APIService";

    public static String getTag() {
        return TAG;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "APIService OnStartCommand");
        // A null intent has nothing to read, so the method returns without sending a request.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        String api = intent.getStringExtra("api");
        Bundle extra = intent.getBundleExtra("params");
        Iterator<String> iterator = extra.keySet().iterator();
        Map<String, String> params = new HashMap<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // Values are read with getString, so a bundle entry of another type comes through as
            // null.
            params.put(next, extra.getString(next));
        }

        RequestBuilder builder = new RequestBuilder(api);
        builder.addParams(params);
        builder.send(new ApiResponseHandler(this));
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
