/*
 * Click handler that closes the BaseFunctionActivity it was built with, returning the user to the
 * screen beneath it in the back stack.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.BaseFunctionActivity;

/**
 * 退出当前activity
 * 
 */
public class CloseActivityListener implements View.OnClickListener {
	public final BaseFunctionActivity activity;

	public CloseActivityListener(final BaseFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
