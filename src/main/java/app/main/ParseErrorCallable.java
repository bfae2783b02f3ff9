/*
 * Reports a body that ResponseCallback could not parse as JSON. It wraps the JSONException message
 * in an IOException, so the error handler receives the same type as a transport failure.
 */
package app.main;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class ParseErrorCallable implements Callable<Void>{

    private final ResponseCallback owner;
    private final JSONException error;

    public ParseErrorCallable(ResponseCallback owner, JSONException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public Void call() throws Exception {
        owner.errorHandler.onError(new IOException(error.getLocalizedMessage()));
        return null;
    }
}
