/*
 * Wraps StringUtils initialization with the given context as a Callable that returns null, so any
 * executor that takes a Callable can run it.
 */
package app.main;

import android.content.Context;

import app.util.StringUtils;

import java.util.concurrent.Callable;

public class ConfigInitCallable implements Callable<Void> {

    private final Context context;

    public ConfigInitCallable(Context context) {
        this.context = context;
    }

    @Override
    public Void call() throws Exception {
        StringUtils.initialize(context);
        return null;
    }


}
