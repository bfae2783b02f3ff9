/*
 * Bolts continuation that ends a timed fragment display. It removes the fragment through the
 * transaction object it was given and commits.
 */
package app.util;

import bolts.Continuation;
import bolts.Task;

import app.ui.list.GenericFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Continuation that DialogResponseHandler runs on the UI thread executor for type 2 responses with a
 * positive "delay_close", that many ms after adding the fragment; it removes the fragment again.
 */
public class RemoveFragmentTask implements Continuation<Void, Void> {
	public final DialogResponseHandler handler;
	public final FragmentTransaction fragmentTransaction;
	public final GenericFragment fragment;

	public RemoveFragmentTask(DialogResponseHandler handler, FragmentTransaction fragmentTransaction, GenericFragment fragment) {
		this.handler = handler;
		this.fragmentTransaction = fragmentTransaction;
		this.fragment = fragment;
	}

	@Override
	public Void then(Task<Void> task) throws Exception {
		// Removal and commit happen in one step on the stored transaction; the null result is not
		// read.
		fragmentTransaction.remove(fragment).commit();
		return null;
	}
}
