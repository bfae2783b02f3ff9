/*
 * Hands a transport IOException from ApiResponseCallback to its error handler; ApiResponseCallback
 * schedules it on the UI thread executor.
 */
package app.main;

import java.io.IOException;
import java.util.concurrent.Callable;

public class ErrorTask implements Callable<Void> {

    private final ApiResponseCallback owner;
    private final IOException error;

    public ErrorTask(ApiResponseCallback owner, IOException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public Void call() throws Exception {
        owner.errorHandler.onError(error);
        return null;
    }
}
