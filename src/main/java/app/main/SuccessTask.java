/*
 * Passes the parsed body from ApiResponseCallback to its success handler; unlike SuccessCallable,
 * it shows no embedded message.
 */
package app.main;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class SuccessTask implements Callable<Void>{

    private final ApiResponseCallback owner;
    private final JSONObject json;

    public SuccessTask(ApiResponseCallback owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public Void call() throws Exception {
        owner.successHandler.onResult(json);
        return null;
    }
}
