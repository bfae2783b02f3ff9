package app.main;

import android.util.Log;

import app.network.FailureCallback;
import app.network.SuccessCallback;

import bolts.Task;

import e.P;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like ResponseCallback, but with no null checks: both handlers must be set, since every outcome
 * calls one of them.
 */
public class ApiResponseCallback implements e.j {

    protected final SuccessCallback errorHandler;
    protected final FailureCallback successHandler;

    public ApiResponseCallback(SuccessCallback errorHandler, FailureCallback successHandler) {
        this.errorHandler = errorHandler;
        this.successHandler = successHandler;
    }

    @Override
    public void a(e.i call, IOException e) {
        Task.call(new ErrorTask(this, e), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void a(e.i call, P response) throws IOException {
        final String jsonString = response.a().f();
        final JSONObject json;
        try {
            json = new JSONObject(jsonString);
            Task.call(new SuccessTask(this, json), Task.UI_THREAD_EXECUTOR);
        } catch (JSONException e) {
            // The raw body is logged before the error. errorHandler then receives null rather than
            // the exception.
            Log.d(AppGlobals.getLogTag(), jsonString);
            Log.e(AppGlobals.getLogTag(), e.getLocalizedMessage());
            Task.call(new NullTask(this), Task.UI_THREAD_EXECUTOR);
        }
    }
}
