/*
 * Keeps the two indicator dots of the gift pager in step with the selected page: the selected
 * page's dot gets the selected image and the other gets the normal one.
 */
package app.ui.action;

import androidx.viewpager.widget.ViewPager;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.SelectGiftActivity;

public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SelectGiftActivity activity;

    public GiftPageChangeListener(SelectGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // Only pages 0 and 1 have dots; any other index leaves both images unchanged.
        switch (pageIndex) {
            case 0:
                SelectGiftActivity.getFirstDot(activity).setImageResource(R.drawable.gifts_dot_selected);
                SelectGiftActivity.getSecondDot(activity).setImageResource(R.drawable.gifts_dot_normal);
                break;
            case 1:
                SelectGiftActivity.getSecondDot(activity).setImageResource(R.drawable.gifts_dot_selected);
                SelectGiftActivity.getFirstDot(activity).setImageResource(R.drawable.gifts_dot_normal);
                break;
        }
    }

    /**
     * Scroll callbacks need no work, since the dots change only once a page is selected.
     */
    @Override
    public void onPageScrollStateChanged(int state) { /* NOP */ }

    @Override
    public void onPageScrolled(int pageIndex, float percent, int offset) { /* NOP */ }

}
