/*
 * Runs the success handler on the parsed body. Then, when the body has a non-null message and an
 * app context exists, it shows that message through AppHelper.
 */
package app.main;

import app.util.AppHelper;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class SuccessCallable implements Callable<Void>{

    private final ResponseCallback owner;
    private final JSONObject json;

    public SuccessCallable(ResponseCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public Void call() throws Exception {
        owner.successHandler.onResult(json);
        if (!json.isNull("message") && AppGlobals.getContext() != null) {
            AppHelper.showMessageFromJson(AppGlobals.getContext(), json.optJSONObject("message"));
        }
        return null;
    }
}
