/*
 * When an entry in the tab popup list is picked, reports that entry's tab id as selected and then
 * closes the popup. The list's adapter must be a TabAdapter.
 */
package app.ui.helper;

import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.ui.widget.MainTabLinearLayout;

public class TabMenuItemClickListener implements AdapterView.OnItemClickListener {
	public final MainTabLinearLayout layout;
	public TabMenuItemClickListener(MainTabLinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast fails for any other adapter type.
		MainTabLinearLayout.TabAdapter adapter = (MainTabLinearLayout.TabAdapter) parent.getAdapter();
		MainTabLinearLayout.TabItem item = adapter.getItem(position);
		MainTabLinearLayout.dispatchTabSelected(this.layout, item.id);
		MainTabLinearLayout.getPopupWindow(this.layout).dismiss();
	}

}
