/*
 * Scheduled by ResponseCallback on the UI thread when a request fails, and hands the IOException
 * to the owner's error handler.
 */
package app.main;

import java.io.IOException;
import java.util.concurrent.Callable;

public class ErrorCallable implements Callable<Void>{

    private final ResponseCallback owner;
    private final IOException error;

    public ErrorCallable(ResponseCallback owner, IOException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public Void call() throws Exception {
        owner.errorHandler.onError(error);
        return null;
    }
}
