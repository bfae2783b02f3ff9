/*
 * Tab-strip click listener that moves the owning fragment's pager, reached through
 * ViewPagerFragment.getTabHolder, to the clicked tab's index.
 */
package app.ui.list;

import com.alvabex.pk.ui.widget.PagerSlidingTabStrip;

public class TabSelectListener
        implements PagerSlidingTabStrip.OnTabClickListener
{
    public final ViewPagerFragment owner;

    public TabSelectListener(ViewPagerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTabClick(int index)
    {
        ViewPagerFragment.getTabHolder(owner).viewPager.setCurrentItem(index);
    }
}
