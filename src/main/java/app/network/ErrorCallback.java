/*
 * Error side of a request. The list fragments pass one to AppGlobals.execute beside a
 * ResultCallback.
 */
package app.network;

/**
 * One abstract method, so a lambda or anonymous class can implement it.
 */
public interface ErrorCallback<T> {
	public void onError(T error);
}
