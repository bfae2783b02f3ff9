/*
 * Builds a horizontal row of labelled icon buttons from six parallel resource arrays and sends
 * their clicks to one shared listener. Every constructor runs init, which loads the arrays and
 * then inflates one item per entry. After inflating, each item, icon and label gets the id from
 * its array. Whenever window focus changes, the icons swap to a dot variant when a stored count in
 * the NOTIFICATION preferences is nonzero.
 */
package com.alvabex.pk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvabex.pk.R;

import app.ui.helper.NavigationClickListener;

public class NavigationView extends LinearLayout {
	public ButtonViews buttons;
    public int[] iconResIds;
    public int[] dotResIds;
    public int[] nameResIds;
	public int[] containerIds;
    public int[] iconIds;
    public int[] nameIds;
    public int buttonCount;
    /**
     * One listener for every button; it receives this view, which it can pass to launchFrom.
     */
    public View.OnClickListener clickListener = new NavigationClickListener(this);

	public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationView(Context context) {
		super(context);
		init();
	}

	public static void launchFrom(NavigationView view, Context context, Class c) {
		view.launchActivity(context, c);
	}

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        updateNotificationDots();
    }

    public final void init() {
		buttons = new ButtonViews();	
		setOrientation(LinearLayout.HORIZONTAL);
		Context context = getContext();
        // Must run before inflateButtons, which sizes its arrays from buttonCount and reads the
        // ids and strings loaded here.
        loadResourceIds(context);
		inflateButtons(context);
	}

    public final void loadResourceIds(Context context) {
        Resources r = context.getResources();
        TypedArray containerIdArray = r.obtainTypedArray(R.array.btn_container_view_ids);
        TypedArray iconResArray = r.obtainTypedArray(R.array.nav_btn_icon_res_ids);
        TypedArray dotResArray = r.obtainTypedArray(R.array.nav_icon_dot_res_ids);
        TypedArray iconViewIdArray = r.obtainTypedArray(R.array.btn_icon_view_ids);
        TypedArray textViewIdArray = r.obtainTypedArray(R.array.btn_name_view_ids);
        TypedArray nameResArray = r.obtainTypedArray(R.array.btn_name_string_ids);

        // The count comes from the icon array alone. The other arrays are read at the same
        // indexes, so they must line up entry for entry, and a missing id reads as -1.
        buttonCount = iconResArray.length();

        containerIds = new int[buttonCount];
        iconIds = new int[buttonCount];
        iconResIds = new int[buttonCount];
        dotResIds = new int[buttonCount];
        nameIds = new int[buttonCount];
        nameResIds = new int[buttonCount];
        for (int i=0; i<buttonCount; i++) {
            containerIds[i] = containerIdArray.getResourceId(i, -1);
            iconIds[i] = iconViewIdArray.getResourceId(i, -1);
            iconResIds[i] = iconResArray.getResourceId(i, -1);
            dotResIds[i] = dotResArray.getResourceId(i, -1);
            nameIds[i] = textViewIdArray.getResourceId(i, -1);
            nameResIds[i] = nameResArray.getResourceId(i, -1);
        }

        // Each TypedArray is recycled once all values are copied into the int arrays.
        containerIdArray.recycle();
        iconViewIdArray.recycle();
        iconResArray.recycle();
        dotResArray.recycle();
        textViewIdArray.recycle();
        nameResArray.recycle();
    }

    public final void inflateButtons(Context context) {
		buttons.icons = new ImageView[buttonCount];
		buttons.labels = new TextView[buttonCount];
		buttons.containers = new View[buttonCount];
		for (int i=0; i<buttonCount; i++) {
			// Inflated without attaching, so this LinearLayout supplies layout params when addView
			// runs below.
			View item = LayoutInflater.from(context).inflate(R.layout.header_btn_item, this, false);
			buttons.containers[i] = item;
			// The children are looked up by their layout ids before those ids are replaced below;
			// later lookups by btn_icon or btn_name fail.
			buttons.icons[i] = (ImageView) item.findViewById(R.id.btn_icon);
            buttons.labels[i] = (TextView) item.findViewById(R.id.btn_name);
            buttons.labels[i].setText(nameResIds[i]);
			buttons.icons[i].setImageResource(iconResIds[i]);
			buttons.containers[i].setId(containerIds[i]);
            buttons.labels[i].setId(nameIds[i]);
            buttons.icons[i].setId(iconIds[i]);
			addView(buttons.containers[i]);
			
			buttons.containers[i].setOnClickListener(clickListener);
		}
	}
	
	public final void updateNotificationDots() {
		final Context context = getContext();
    	SharedPreferences store = context.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
    	// Icons are matched by the id set from btn_icon_view_ids, not by position; an icon with
    	// any other id is left as is.
    	for (int i=0; i<buttons.icons.length; i++) {
    		ImageView icon = buttons.icons[i];
    		int id = icon.getId();
    		if (id == R.id.btn_icon_game) {
	    		// A missing key reads as 0 and shows the plain icon; any other value, negative
	    		// included, shows the dot.
	    		int number = store.getInt("game", 0);
	    		icon.setImageResource(number == 0 ? R.drawable.nav_item_game : R.drawable.nav_item_game_dot);
    		} else if (id == R.id.btn_icon_app) {
    			int number = store.getInt("app", 0);
	    		icon.setImageResource(number == 0 ? R.drawable.nav_item_app : R.drawable.nav_item_app_dot);
    		} else if (id == R.id.btn_icon_news) {
    			int number = store.getInt("news", 0);
	    		icon.setImageResource(number == 0 ? R.drawable.nav_item_news : R.drawable.nav_item_news_dot);
    		} else if (id == R.id.btn_icon_subject) {
    			// The subject icon reads the "spread" key, not a key named after subject.
    			int number = store.getInt("spread", 0);
	    		icon.setImageResource(number == 0 ? R.drawable.nav_item_subject : R.drawable.nav_item_subject_dot);
    		} else if (id == R.id.btn_icon_gift) {
    			int number = store.getInt("gift", 0);
	    		icon.setImageResource(number == 0 ? R.drawable.nav_item_gift : R.drawable.nav_item_gift_dot);
    		}
    	}
	}
	
	/**
	 * The three arrays share the resource arrays' indexes: entry i of each belongs to the same
	 * button.
	 */
	public static class ButtonViews {
		public View[] containers;
		public ImageView[] icons;
		public TextView[] labels;
	}

    public final void launchActivity(Context context, Class<?> c) {
        Intent intent = new Intent(context, c);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
	
}
