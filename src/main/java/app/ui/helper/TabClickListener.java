/*
 * Handles the main tab bar's clicks and ignores them while the layout is disabled. The more button
 * opens or closes the layout's popup when there is one; any other view reports its own id as the
 * selected tab.
 */
package app.ui.helper;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.MainTabLinearLayout;

public class TabClickListener implements View.OnClickListener {
	public final MainTabLinearLayout layout;

	public TabClickListener(MainTabLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (!layout.isEnabled()) {
			return;
		}
		if (v.getId() == R.id.tab_btn_more) {
			if (MainTabLinearLayout.getPopupWindow(layout) != null) {
				if (MainTabLinearLayout.getPopupWindow(layout).isShowing()) {
					MainTabLinearLayout.getPopupWindow(layout).dismiss();
				} else {
					MainTabLinearLayout.getPopupWindow(layout).showAsDropDown(
							layout.findViewById(R.id.tab_btn_more));
				}
			}
		} else {
			MainTabLinearLayout.dispatchTabSelected(layout, v.getId());
		}
	}

}
