/*
 * Shows the gifts in AppGlobals.GiftList as a grid split across two swipeable pages of up to 16
 * cells each, with one dot view per page. onCreate inflates both page views before bindViews,
 * because the grids are looked up inside them, then binds listeners and fills the pages. If
 * GiftList is empty the activity finishes instead of building pages. The first and second grids
 * get different click listener classes, and a page-change listener is given this activity.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.GiftResult;

import app.main.AppGlobals;
import app.ui.action.GiftCancelClickListener;
import app.ui.action.GiftItemClickListener;
import app.ui.action.GiftPageChangeListener;
import app.ui.action.GiftSecondPageClickListener;
import app.config.AppConfig;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectGiftActivity extends KXActivity {

    public ImageView backButton;

    public ViewPager viewPager;

    /**
     * Exposed through static getters; nothing in this class changes them.
     */
    public ImageView dot1, dot2;

    /**
     * Two instances of the same layout, one per pager page, each holding its own grid.
     */
    public View page1, page2;

    public GridView gridView1, gridView2;

    /**
     * Pages in pager order; filled by setupPages and read by the pager adapter.
     */
    public List<View> pages = new ArrayList<View>();

    public static ImageView getFirstDot(SelectGiftActivity activity) {
        return activity.dot1;
    }

    public static ImageView getSecondDot(SelectGiftActivity activity) {
        return activity.dot2;
    }

    public static List getPages(SelectGiftActivity activity) {
        return activity.pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgift_activity);
        // Both pages must exist before bindViews, which finds each grid inside its page.
        page1 = LayoutInflater.from(this).inflate(R.layout.selectgift_activity_view, null);
        page2 = LayoutInflater.from(this).inflate(R.layout.selectgift_activity_view, null);
        bindViews();
        bindListeners();
        refreshData();

        afterCreate();
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_btn_back);
        viewPager = (ViewPager) findViewById(R.id.selectgift_viewpager);
        dot1 = (ImageView) findViewById(R.id.selectgift_dot1);
        dot2 = (ImageView) findViewById(R.id.selectgift_dot2);
        gridView1 = (GridView) page1.findViewById(R.id.selectgift_view_display);
        gridView2 = (GridView) page2.findViewById(R.id.selectgift_view_display);
    }

    /**
     * 检测数据是否存在
     */
    public final void checkGifts() {
        // With no gifts there is nothing to page through, so the screen closes without building
        // pages.
        if (AppGlobals.GiftList.isEmpty()) {
            finish();
        } else {
            setupPages();
        }
    }

    /**
     * 适配器数据刷新
     */
    public final void refreshData() {
        checkGifts();

    }

    /**
     * 绑定事件
     */
    public final void bindListeners() {
        backButton.setOnClickListener(new GiftCancelClickListener(this));
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
        gridView1.setOnItemClickListener(new GiftItemClickListener(this));
        gridView2.setOnItemClickListener(new GiftSecondPageClickListener(this));
    }

    /**
     * 绑定数据
     */
    public final void setupPages() {
        // Both adapters split the same GiftList; the pages are added before the pager adapter is
        // set, so its count is already 2 when the pager first asks.
        gridView1.setAdapter(new GiftAdapter(0));
        gridView2.setAdapter(new GiftAdapter(1));
        pages.add(page1);
        pages.add(page2);
        viewPager.setAdapter(new GiftPagerAdapter());
    }

    /**
     * Serves the two fixed page views, using each view itself as its page key.
     */
    private class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {

            return pages.size();
        }

        /**
         * 这里一定要返回这个做好参数判断
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view as its key, so an identity check is enough to
            // match a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // Returns the same view just added to the pager; destroyItem removes it again, so a
            // later instantiateItem can re-add it without it still having a parent.
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Parcelable saveState() {

            // Nothing is saved; the pages are rebuilt in onCreate.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

    }

    /**
     * One grid page whose cells map to GiftList starting at index pageIndex * 16.
     */
    private class GiftAdapter extends BaseAdapter {
        // 第一页还是第二页
        public int pageIndex;

        public GiftAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public Object getItem(int position) {
            // No item or id is served, so the grid's getItemAtPosition gives null and a click has
            // only the position to identify the gift.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Up to 16 cells a page: page 0 shows gifts 0-15 and page 1 the rest up to 31, so a
            // list of 20 gives 16 and 4.
            return Math.max(0, Math.min(16, AppGlobals.GiftList.size() - pageIndex * 16));
        }

        class ViewHolder {
            public ImageView imageView;
            public TextView titleText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            GiftResult gift = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectGiftActivity.this).inflate(
                        R.layout.selectgift_activity_item, null);
                holder = new ViewHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.selectgift_item_image);
                holder.titleText = (TextView) convertView.findViewById(R.id.selectgift_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Page 1 offsets by 16 to match getCount, e.g. cell 3 on page 1 shows gift 19;
            // setupPages only builds pages 0 and 1, and each has a case here that sets gift.
            switch (pageIndex) {
            case 0:
                gift = AppGlobals.GiftList.get(position);
                break;
            case 1:
                gift = AppGlobals.GiftList.get(position + 16);
                break;
            }
            ImageLoader.getInstance().displayImage(AppHelper.getGiftImageUrl(gift.getGiftId()),
                    holder.imageView, AppConfig.transparentOptions);
            holder.titleText.setText(gift.getGiftName());

            return convertView;
        }

    }
}
