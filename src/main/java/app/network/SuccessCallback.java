package app.network;

/**
 * One abstract method, so a lambda or anonymous class can implement it.
 */
public interface SuccessCallback<T> {
	public void onSuccess(T data);
}
