/*
 * Builds one equal-width TextView tab per pager page, each clicking through PagerTabClickListener.
 * A page listener added to the pager stores the current position and scroll offset, scrolls the
 * strip to keep the tab in view and redraws. onDraw then draws the underline between the current
 * tab and the next one by that offset. setViewPager must be called once the pager has an adapter,
 * and only currentPosition is kept across a saved state.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.pk.R;

import app.ui.helper.PagerTabClickListener;
import app.ui.helper.SavedStateCreator;

/**
 * Row of text tabs, one per page of a ViewPager, with an underline under the current page that
 * follows the scrolling. A tab click selects its page and is passed on to the OnTabClickListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * The scroll view's one child, holding the tabs in page order, so child index equals page
     * index.
     */
    public final LinearLayout tabsContainer;
    public final Paint indicatorPaint = new Paint();
    public ViewPager pager;
    public OnTabClickListener tabClickListener;
    public int currentPosition;
    /**
     * How far, from 0 to 1, the pager has scrolled from currentPosition toward the next page.
     */
    public float currentPositionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the equal-weight tabs stretch to the full width when they are narrower than the
        // strip.
        setFillViewport(true);
        // Scroll views skip their own drawing by default; onDraw must run to paint the underline.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.title_bar_main_bg));
    }

    public static ViewPager getViewPager(PagerSlidingTabStrip strip) {
        return strip.pager;
    }

    public static OnTabClickListener getTabClickListener(PagerSlidingTabStrip strip) {
        return strip.tabClickListener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Keeps the point between tabs about a third of the way in from the left: with
                    // the tab at 200 px, 120 px wide, offset 0.5 and a 900 px strip, the target is
                    // 200 + 60 - 300 = -40, which the scroll view clamps to 0.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                invalidate();
            }
        });
        // Tabs from an earlier pager are dropped first.
        tabsContainer.removeAllViews();
        // The pager must already have an adapter; the page count is read once here, so a later
        // change to it is not reflected.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            tab.setSingleLine();
            // 12 dp of side padding in pixels, 24 at density 2.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // Width 0 with weight 1 gives every tab the same share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Taken after the tabs exist, so the underline starts under the current page; the offset
        // keeps its old value.
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // At offset 0.25, with the current tab from 200 to 320 and the next from 320 to 440, the
        // underline runs from 230 to 350; the last tab has no next one, so its underline stays
        // put.
        if (next != null && currentPositionOffset > 0f) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // 3 dp tall, along the bottom edge of the view.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the position is saved; the offset and the tabs themselves are not.
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads the int after the base state, in the order writeToParcel writes it.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base state, matching the order the Parcel constructor reads.
            dest.writeInt(currentPosition);
        }
    }
}
