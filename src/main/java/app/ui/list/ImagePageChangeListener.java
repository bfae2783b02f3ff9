/*
 * Keeps the browse fragment in step with the pager. On each page change it stores the new position
 * in the fragment and, when the image list is non-empty, rewrites the indicator; for example, page
 * index 0 of 4 shows "1/4".
 */
package app.ui.list;

import androidx.viewpager.widget.ViewPager;

public class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final ImageBrowseFragment fragment;

    public ImagePageChangeListener(ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ImageBrowseFragment.setCurrentPosition(fragment, position);
        if (ImageBrowseFragment.getImages(fragment) != null && !ImageBrowseFragment.getImages(fragment)
                .isEmpty()) {
            ImageBrowseFragment.getViews(fragment)
                    .positionIndicator.setText(
                    ImageBrowseFragment.getCurrentPosition(fragment) + 1 + "/" + ImageBrowseFragment.getImages(fragment)
                            .size());
        }
    }
}
