/*
 * Sibling of ApiResponseCallback that tolerates null handlers and relays OkHttp results on the UI
 * thread. Failures go through ErrorCallable and parsed JSON bodies through SuccessCallable. JSON
 * parse errors go through ParseErrorCallable as an IOException. Each path is skipped when the
 * handler it needs is null.
 */
package app.main;

import android.util.Log;

import app.network.ResultCallback;
import app.network.ErrorCallback;

import bolts.Task;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallback implements Callback {

    protected final ErrorCallback errorHandler;
    protected final ResultCallback successHandler;

    public ResponseCallback(ErrorCallback errorHandler, ResultCallback successHandler) {
        this.errorHandler = errorHandler;
        this.successHandler = successHandler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (errorHandler != null) {
            Task.call(new ErrorCallable(this, e), Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Without a success handler the body is never read, so a parse error is never reported
        // either.
        if (successHandler != null) {
            final String jsonString = response.body().string();
            try {
                final JSONObject json = new JSONObject(jsonString);
                Task.call(new SuccessCallable(this, json), Task.UI_THREAD_EXECUTOR);
            } catch (JSONException e) {
                // Only whether the body parses as a JSON object decides the path; the HTTP status
                // is never looked at.
                Log.e(AppGlobals.getLogTag(), e.getLocalizedMessage());
                Log.d(AppGlobals.getLogTag(), String.format("Received response %s", jsonString));
                if (errorHandler != null) {
                    Task.call(new ParseErrorCallable(this, e), Task.UI_THREAD_EXECUTOR);
                }
            }
        }
    }
}
