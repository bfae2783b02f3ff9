/*
 * Success side of a request. The list fragments use it typed for JSONObject replies.
 */
package app.network;

/**
 * Generic in T; RequestBuilder takes it raw, without a type argument.
 */
public interface ResultCallback<T> {
    public void onResult(T result);
}
