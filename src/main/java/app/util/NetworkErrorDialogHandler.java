/*
 * Network error callback that opens a FeedbackDialogFragment when showFallback is set; otherwise
 * the IOException is dropped.
 */
package app.util;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import app.network.ErrorCallback;
import app.ui.list.FeedbackDialogFragment;

public class NetworkErrorDialogHandler implements ErrorCallback<IOException> {
	public final boolean showFallback;
	public final FragmentActivity activity;

	public NetworkErrorDialogHandler(boolean showFallback, FragmentActivity activity) {
		this.showFallback = showFallback;
		this.activity = activity;
	}

	@Override
	public void onError(IOException e) {
		// Any exception while showing the dialog, such as the IllegalStateException from showing
		// after the activity saved its state, is swallowed so the error path itself does not
		// throw.
		try {
			if (showFallback) {
				FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
				dialogFragment.show(activity.getSupportFragmentManager(), FeedbackDialogFragment.TAG);
			}
		} catch (Exception ex) {
			//Ignore
		}
	}
}
