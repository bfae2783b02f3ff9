/*
 * Bridges OkHttp callbacks to two app handlers and runs them on the UI thread. A transport failure
 * goes to the error handler through ErrorTask. A body that parses as a JSON object goes to the
 * success handler through SuccessTask. A body that does not parse is logged and reported through
 * NullTask as an error with a null exception.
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

public class ApiResponseCallback implements Callback {

    protected final ErrorCallback errorHandler;
    protected final ResultCallback successHandler;

    public ApiResponseCallback(ErrorCallback errorHandler, ResultCallback successHandler) {
        this.errorHandler = errorHandler;
        this.successHandler = successHandler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Task.call(new ErrorTask(this, e), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is not checked, so any body that parses as a JSON object is treated as
        // success.
        final String jsonString = response.body().string();
        final JSONObject json;
        try {
            json = new JSONObject(jsonString);
            Task.call(new SuccessTask(this, json), Task.UI_THREAD_EXECUTOR);
        } catch (JSONException e) {
            Log.d(AppGlobals.getLogTag(), jsonString);
            Log.e(AppGlobals.getLogTag(), e.getLocalizedMessage());
            Task.call(new NullTask(this), Task.UI_THREAD_EXECUTOR);
        }
    }
}
