package app.util;

import java.util.concurrent.Callable;

import app.ui.list.GenericFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Callable that DialogResponseHandler runs on the UI thread executor for type 2 responses with a
 * positive "delay_close".
 */
public class AddFragmentTask implements Callable<Void> {
	public final DialogResponseHandler activity;
	public final FragmentTransaction fragmentTransaction;
	public final GenericFragment fragment;

	public AddFragmentTask(DialogResponseHandler activity, FragmentTransaction fragmentTransaction, GenericFragment fragment) {
		this.activity = activity;
		this.fragmentTransaction = fragmentTransaction;
		this.fragment = fragment;
	}

	@Override
	public Void call() throws Exception {
		fragmentTransaction.remove(fragment);
		return null;
	}
}
