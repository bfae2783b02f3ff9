/*
 * Builds a row of tab icons sized to its own measured width and starts a screen for a chosen tab.
 * The constructor reads icon size and margins and fills mTabItems. On the first measure pass with
 * no children, getPermitCount decides how many icons fit, and onMeasure adds that many ImageViews.
 * If the tabs don't all fit, it also adds a more button, whose setup builds a popup list of the
 * remaining tabs. Icon clicks go to mOnClickListener, menu clicks to a listener holding this
 * layout, and dispatchTabSelected forwards an id to onTabSelected.
 */
package com.alvabex.pk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ArenaListActivity;
import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.activity.PlayerListActivity;
import com.alvabex.pk.activity.UserProfileActivity;

import app.ui.helper.TabClickListener;
import app.ui.helper.TabMenuItemClickListener;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class MainTabLinearLayout extends LinearLayout {
	/**
	 * Order matters: the first mReserveCount entries become icons and the rest fill the popup.
	 */
	public List<TabItem> mTabItems = new ArrayList<TabItem>();
	public int mIconWidth;
	public int mIconHeight;
	public int mMarginLeft;
    public int mMarginRight;
    public View.OnClickListener mOnClickListener = new TabClickListener(this);
    /**
     * Number of tabs shown as icons, and also the start index of the popup's sublist.
     */
    public int mReserveCount = 0;
    /**
     * Set once overflow is found and never cleared.
     */
    public boolean mOverflowed = false;
    /**
     * Null until addMoreButton runs, so getPopupWindow returns null when every tab fits.
     */
    public PopupWindow mPopWindow;

	public MainTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Runs in the constructor so mTabItems is filled before the first onMeasure reads its
		// size.
		initIconSizeVars();
	}

	public static void dispatchTabSelected(MainTabLinearLayout layout, int id) {
		layout.onTabSelected(id);
	}
	
	public final int getPermitCount() {
		// One slot is an icon plus both margins. Example: icon 48, margins 8 and 8 give 64;
		// measured 300 minus padding 20 leaves 280, and 280 / 64 gives 4 slots.
		int width = this.mIconWidth + this.mMarginLeft + this.mMarginRight;
		int measured = getMeasuredWidth();
		int padding = this.getPaddingLeft() + getPaddingRight();
		// Integer division drops any partial slot.
		return (measured - padding) / width;
	}

	public final void initIconSizeVars() {
		mIconWidth = getResources().getDimensionPixelSize(R.dimen.title_bar_main_tab_icon_width);
		mIconHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_main_tab_icon_height);
		mMarginLeft = getResources().getDimensionPixelSize(R.dimen.title_bar_main_tab_icon_margin_left);
		mMarginRight = getResources().getDimensionPixelSize(R.dimen.title_bar_main_tab_icon_margin_right);
		initTabItems();
	}
	
	/**
	 * Builds five items in a fixed order; each id is later both the icon's view id and the key
	 * onTabSelected switches on.
	 */
	public final void initTabItems() {
		final Resources res = getResources();
		
		TabItem tabItem = new TabItem();
		tabItem.title = res.getString(R.string.main_tab_title_players);
		tabItem.iconRes = R.drawable.tab_game;
		tabItem.id = R.id.tab_game;
		mTabItems.add(tabItem);
		
		tabItem = new TabItem();
		tabItem.title = res.getString(R.string.main_tab_title_games);
		tabItem.iconRes = R.drawable.tab_app;
		tabItem.id = R.id.tab_app;
		mTabItems.add(tabItem);
		
		tabItem = new TabItem();
		tabItem.title = res.getString(R.string.main_tab_title_tournaments);
		tabItem.iconRes = R.drawable.tab_news;
		tabItem.id = R.id.tab_news;
		mTabItems.add(tabItem);
		
		tabItem = new TabItem();
		tabItem.title = res.getString(R.string.main_tab_title_community);
		tabItem.iconRes = R.drawable.tab_subject;
		tabItem.id = R.id.tab_subject;
		mTabItems.add(tabItem);
		
		tabItem = new TabItem();
		tabItem.title = res.getString(R.string.main_tab_title_me);
		tabItem.iconRes = R.drawable.tab_gift;
		tabItem.id = R.id.tab_gift;
		mTabItems.add(tabItem);
	}
	
	public final void initPopupWindow() {
		mPopWindow = new PopupWindow(getContext());
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_bg));
        mPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        
        final ListView listView = new ListView(getContext());
        // A view backed by mTabItems starting at the first tab not shown as an icon, so list
        // position 0 is mTabItems.get(mReserveCount).
        List<TabItem> reserve = mTabItems.subList(mReserveCount, mTabItems.size());
        TabAdapter adapter = new TabAdapter(getContext(), reserve);
        listView.setAdapter(adapter); 
        listView.setOnItemClickListener(new TabMenuItemClickListener(this));

        // add invisible extra item for the calculation of the menu width
        TabItem longest = findWidestTab(reserve);
       
        // Inflated with no parent so it takes the LayoutParams set below; INVISIBLE keeps its
        // width in layout but draws nothing.
        View temp = LayoutInflater.from(getContext()).inflate(R.layout.list_item_tab, null);
        temp.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) temp.findViewById(R.id.item_tab_name);
        textView.setText(longest.title);
        
        // zero height, so the item only widens the menu
        LayoutParams params = new LinearLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, 0);
        temp.setLayoutParams(params);
        
        // The list and the hidden row share a vertical wrapper, so the popup's wrap-content width
        // is at least that of the widest title.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView);
        layout.addView(temp);
        
		mPopWindow.setContentView(layout);
		
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// tabs are added once, when the measured width is known
		if (this.getChildCount() == 0) {
			int permitTabCount = getPermitCount();
			
			if (permitTabCount < mTabItems.size()) {
				// One slot is given up to the more button. Example: 4 slots and 5 tabs show 3
				// icons and put 2 in the popup; with no slot at all every tab goes to the popup.
				mReserveCount = Math.max(permitTabCount - 1, 0);
				mOverflowed = true;
			} else {
				mReserveCount = mTabItems.size();
			}
			
			// Icons are added in mTabItems order and the more button last, so it ends the row.
			for (int i=0; i<mReserveCount; i++) {
				addTabView(mTabItems.get(i).id, mTabItems.get(i).iconRes);
			}
			
			if (mOverflowed) {
				addMoreButton();
			}
		}
	}

	public static PopupWindow getPopupWindow(MainTabLinearLayout layout) {
		return layout.mPopWindow;
	}

	public final void addTabView(int id, int srcResId) {
		// Each icon gets a fixed size and the same margins getPermitCount counted, so the computed
		// slots match what is laid out.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIconWidth, mIconHeight);
		params.gravity = Gravity.CENTER;
		params.leftMargin = mMarginLeft;
        params.rightMargin = mMarginRight;
		
        ImageView tabItem = new ImageView(getContext());
        // This id is what onTabSelected compares against when the icon is clicked.
        tabItem.setId(id);
        tabItem.setImageResource(srcResId);
        tabItem.setScaleType(ScaleType.FIT_CENTER);
        tabItem.setLayoutParams(params);
        tabItem.setOnClickListener(mOnClickListener);
        
        this.addView(tabItem);
	}
	/**
	 * Built like a tab icon but with tab_btn_more as its id, which onTabSelected ignores. The
	 * popup is built only here, so it exists only on overflow.
	 */
	public final void addMoreButton() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIconWidth, mIconHeight);
		params.gravity = Gravity.CENTER;
		params.leftMargin = mMarginLeft;
        params.rightMargin = mMarginRight;
		
        ImageView tabItem = new ImageView(getContext());
        tabItem.setId(R.id.tab_btn_more);
        tabItem.setImageResource(R.drawable.tab_more_arrow);
        tabItem.setScaleType(ScaleType.FIT_CENTER);
        tabItem.setLayoutParams(params);
        tabItem.setOnClickListener(mOnClickListener);
        
        this.addView(tabItem);

        initPopupWindow();
	}

	/**
	 * Measures each title with a fixed 30px text size; only the ranking of widths is used. Ties
	 * keep the earliest tab, and an empty list makes get(0) throw.
	 */
	public final TabItem findWidestTab(List<TabItem> tabs) {
		int lengthToRetrieve = 0;
		Paint textPaint = new Paint();
		textPaint.setTextSize(30);
		
		float maxValue = 0;
		for (int i=0; i<tabs.size(); i++) {
			float len = textPaint.measureText(tabs.get(i).title);
			if (len > maxValue) {
				maxValue = len;
				lengthToRetrieve = i;
			}
		}
		return tabs.get(lengthToRetrieve);
	}

	/**
	 * tab_news (tournaments) opens the arena list as the main screen's nav does; tab_subject
	 * (community) goes through AppHelper rather than an activity. Any other id, including
	 * tab_btn_more, is ignored.
	 */
	public final void onTabSelected(int id) {
		// Each branch matches the id given to that item in initTabItems.
		if (id == R.id.tab_game) {
			launchActivity(PlayerListActivity.class);
		} else if (id == R.id.tab_app) {
			launchActivity(GameListActivity.class);
		} else if (id == R.id.tab_news) {
			launchActivity(ArenaListActivity.class);
		} else if (id == R.id.tab_subject) {
			AppHelper.openFeedList(getContext());
		} else if (id == R.id.tab_gift) {
			launchActivity(UserProfileActivity.class);
		}
	}

	/**
	 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
	 * is added only in that case.
	 */
	public final void launchActivity(Class<?> c) {
		Intent intent = new Intent(getContext(), c);
		if (!(getContext() instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(intent);
		
	}
	
	/**
	 * title labels the popup row, iconRes is used by both the icon and the row, and id is the view
	 * id and selection key.
	 */
	public static class TabItem {
		public String title;
		public int    iconRes;
		public int    id;
	}
	
	/**
	 * Serves the popup ListView straight from the given list; item ids are positions.
	 */
	public static class TabAdapter extends BaseAdapter {
		public List<TabItem> items;
		
		public TabAdapter(Context ctx, List<TabItem> items) {
			this.items = items;
		}
		
		public int getCount() {
			return items.size();
		}

		/**
		 * Recycled rows keep their TabViewHolder in the tag, so findViewById runs only when a row
		 * is first inflated.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			TabViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tab, parent, false);
				holder = new TabViewHolder();
				holder.label = (TextView) view.findViewById(R.id.item_tab_name);
				holder.icon  = (ImageView) view.findViewById(R.id.item_tab_icon);
				view.setTag(holder);
			} else {
				holder = (TabViewHolder) view.getTag();
			}
			
			holder.label.setText(getItem(position).title);
			holder.icon.setImageResource(getItem(position).iconRes);
			return view;
		}

		public TabItem getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		private class TabViewHolder {
			public TextView label;
			public ImageView icon;
		}
		
	}
}
