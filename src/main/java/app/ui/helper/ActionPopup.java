/*
 * Shows up to three text actions in a focusable popup beside an anchor view. The constructor fills
 * fixed item views from string resource ids and gives each one the shared click listener.
 * showAnchored measures the content once, keeps its height in contentHeight, and uses it to place
 * the popup below or above the anchor.
 */
package app.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvabex.pk.R;

import app.main.AppGlobals;

public class ActionPopup extends PopupWindow {

	/**
	 * Always the three views from the layout, so any items past the third are not shown.
	 */
	public TextView[] itemViews = null;
	/**
	 * Measured once for this popup's items. Values under 10 count as not yet measured.
	 */
	public int contentHeight = 0;
	public Context context;

	public ActionPopup(Context context, int[] items, View.OnClickListener listener) {
		super(context);

		this.context = context.getApplicationContext();

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ViewGroup view = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.popupwindow_layout, null, false);
		itemViews = new TextView[] {
			(TextView) view.findViewById(R.id.popup_item1),
			(TextView) view.findViewById(R.id.popup_item2),
			(TextView) view.findViewById(R.id.popup_item3),
		};
		
		for (int i = 0; i < itemViews.length; i++) {
			TextView tv = itemViews[i];
			// With fewer items than views, the spare views are GONE and take no space.
			if (i < items.length) {
				tv.setText(items[i]);
				tv.setOnClickListener(listener);	
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}

		setContentView(view);
	}

	public void showAnchored(View anchor) {
		// A second call while the popup is open does nothing, so it is not shown twice.
		if (isShowing()) {
			return;
		}
		if (contentHeight < 10) {
			View view = getContentView();
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentHeight = view.getMeasuredHeight();
		}
		// Open upwards when there is no room below the anchor
		Rect rect = new Rect();
		anchor.getGlobalVisibleRect(rect);
		// E.g. screenHeight 1920, anchor bottom 1800, content 200: 1800 + 200 + 5 = 2005 exceeds
		// 1920, so it opens above.
		boolean showAbove = AppGlobals.screenHeight < (rect.bottom + contentHeight + 5);
		if (showAbove) {
			// The y offset, minus the anchor height minus the content height, makes the popup end
			// at the anchor's top instead of starting at its bottom.
			showAsDropDown(anchor, 0, 0 - anchor.getHeight() - contentHeight);
		} else {
			showAsDropDown(anchor);
		}

	}
}
