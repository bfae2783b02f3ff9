/*
 * Key handler for the search field: Enter runs the search and consumes the event.
 */
package app.ui.action;

import android.view.KeyEvent;
import android.view.View;

import com.alvabex.pk.activity.SearchActivity;

public class SearchKeyListener implements View.OnKeyListener {
	public final SearchActivity activity;

	public SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			activity.performSearch();
			return true;
		} else {
			// Any other key sets the suggestion threshold to one character and shows the cancel
			// button; returning false lets the field still handle the key.
			SearchActivity.getSearchInput(activity).setThreshold(1);
			SearchActivity.getCancelButton(activity).setVisibility(View.VISIBLE);
		}
		return false;
	}
}
