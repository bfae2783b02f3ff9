/*
 * Forwards a click on a page's progress bar to the pager's tapListener when one is set, so a tap
 * during loading acts like a tap on the image.
 */
package app.feed;

import android.view.View;

public class PagerBarClickListener implements View.OnClickListener {
    public final ImagePagerAdapter pager;

    public PagerBarClickListener(ImagePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (pager.tapListener != null) {
            pager.tapListener.onClick(v);
        }
    }
}
