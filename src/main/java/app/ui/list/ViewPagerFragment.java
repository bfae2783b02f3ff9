/*
 * Tabbed container that inflates a layout holding a ViewPager and a tab strip. It fills the pager
 * with a TabPagerAdapter built for the subclass's GameType and opens on the tab index given by the
 * host intent's position extra. Views are found in initViews and wired in setupViews, and tab
 * clicks go to a TabSelectListener bound to this fragment.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.feed.TabPagerAdapter;
import app.gametype.GameType;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.PagerSlidingTabStrip;

public abstract class ViewPagerFragment extends BaseFragment {
    public TabViewHolder tabHolder;
    /**
     * Starting tab index; stays 0 when the intent has no position extra.
     */
    public int currentPosition=0;

    /**
     * Holds the two views looked up once in initViews, so setupViews can wire them without another
     * lookup.
     */
    static class TabViewHolder {
        public ViewPager viewPager;
        public PagerSlidingTabStrip tabStrip;

        public TabViewHolder(View v) {
            viewPager = (ViewPager) v.findViewById(R.id.viewpager_app);
            tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.psts_tabs_app);
        }
    }

    public abstract GameType getAppType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPositionExtra();
    }

    /**
     * Reads the host activity's intent, not the fragment arguments. Every instance inside the same
     * activity therefore starts on the same tab.
     */
    public void readPositionExtra(){
        FragmentActivity activity=getActivity();
        Intent intent=activity.getIntent();
        int pos=intent.getIntExtra("position",0);
        currentPosition=pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_apps, container, false);
    }

    @Override
    public void initViews(View parent) {
        tabHolder=new TabViewHolder(parent);
    }

    @Override
    public void setupViews(View parent) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(),getAppType());
        // Keeps up to four pages on each side of the current one alive, so nearby tabs are not
        // recreated when switching.
        tabHolder.viewPager.setOffscreenPageLimit(4);
        tabHolder.viewPager.setAdapter(pagerAdapter);
        // The strip reads the pager's adapter when it is bound, so the adapter has to be set
        // first. setCurrentItem then moves both the pager and the strip.
        tabHolder.tabStrip.setViewPager(tabHolder.viewPager);
        tabHolder.viewPager.setCurrentItem(currentPosition);
        tabHolder.tabStrip.setOnTabClickListener(new TabSelectListener(this));
    }

    /**
     * Static access to the holder; it is null until initViews has run.
     */
    public static TabViewHolder getTabHolder(ViewPagerFragment instance){
        return instance.tabHolder;
    }
}
