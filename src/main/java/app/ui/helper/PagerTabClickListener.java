/*
 * One listener per tab: a click moves the strip's pager to this tab's position. It then tells the
 * strip's tab click listener, when one is set.
 */
package app.ui.helper;

import android.view.View;

import com.alvabex.pk.ui.widget.PagerSlidingTabStrip;

public class PagerTabClickListener implements View.OnClickListener {
	public final int position;
	public final PagerSlidingTabStrip strip;
	
	public PagerTabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PagerSlidingTabStrip.getViewPager(this.strip).setCurrentItem(position);
		if (PagerSlidingTabStrip.getTabClickListener(strip) != null) {
			PagerSlidingTabStrip.getTabClickListener(strip).onTabClick(position);
		}
	}
}
