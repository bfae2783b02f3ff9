/*
 * Completion callback whose done method receives the error, typed as a chosen Throwable subtype.
 */
package promo.app;

public interface Callback<T extends Throwable> {
	public void done(T error);
}
