package app.network;

/**
 * Generic in T; RequestBuilder takes it raw, without a type argument.
 */
public interface FailureCallback<T> {
    public void onFailure(T error);
}
