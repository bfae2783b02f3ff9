/*
 * Pairs a display label with a click listener; both fields are public and are also returned by
 * plain getters.
 */
package app.model;

import android.view.View;

public class ActionItem {

	public String label;
	public View.OnClickListener listener;

	public ActionItem(String label, View.OnClickListener listener) {
		this.label = label;
		this.listener = listener;
	}

	/**
	 * @return the listener
	 */
	public View.OnClickListener getListener() {
		return listener;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
}
