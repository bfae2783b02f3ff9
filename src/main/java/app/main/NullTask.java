/*
 * Reports an unparseable ApiResponseCallback body by calling the error handler with a null
 * exception.
 */
package app.main;

import java.util.concurrent.Callable;

public class NullTask implements Callable<Void>{

    private final ApiResponseCallback owner;

    public NullTask(ApiResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        owner.errorHandler.onError(null);
        return null;
    }
}
