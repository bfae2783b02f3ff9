/*
 * Runs the search screen: an auto-complete input backed by a suggestion adapter, and a container
 * that switches between a SearchResultFragment for the start or empty state and a
 * SearchResultFragment2 holding results. Past queries live in the "MAIN" preferences as one
 * separator-joined SEARCH_HISTORY string, which performSearch appends to and feeds back into the
 * adapter. EventBus events clear the history, report an empty result, supply suggestion keys, or
 * set a query to search at once; registration lasts from onCreate to onDestroy.
 */
package com.alvabex.pk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.alvabex.pk.R;

import app.ui.action.SearchKeyListener;
import app.model2.EmptyPayload;
import app.model2.Placeholder;
import app.model2.StringHolder;
import app.model2.StringListHolder;
import app.feed.SuggestionAdapter;
import app.ui.list.SearchResultFragment;
import app.ui.list.SearchResultFragment2;
import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public Fragment currentFragment;
	public View searchButton;
	public View cancelButton;
	public AutoCompleteTextView searchInput;
	/**
	 * Receives the stored history through setHistory and event-supplied keys through setKeys.
	 */
	public SuggestionAdapter adapter;

	/**
	 * Calls setContentView itself, so it must run before any view lookup.
	 */
	public final void initViews() {
		setContentView(R.layout.search_activity_layout);
		findViewById(R.id.title_bar_applist_btn_back).setOnClickListener(this);
		try {
			searchInput = (AutoCompleteTextView) findViewById(R.id.search_src_text);
			SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
			String history = sp.getString("SEARCH_HISTORY", "");
			adapter = new SuggestionAdapter(this, R.layout.list_item_search_history, R.id.history_text, new ArrayList<String>());
			if (!TextUtils.isEmpty(history)) {
				// History is stored as one string joined by AppConfig.separator.
				// String.split treats that separator as a regular expression.
				adapter.setHistory(Arrays.asList(history.split(AppConfig.separator)));
			}
			searchInput.setAdapter(adapter);
			// Threshold 1 starts filtering after a single typed character.
			searchInput.setThreshold(1);
			searchInput.setOnItemClickListener(this);
			searchInput.setOnClickListener(this);
			searchInput.setDropDownBackgroundResource(R.drawable.popwindow_bg);
			searchInput.setDropDownAnchor(R.id.search_title_container);
			// The drop-down takes 90% of the screen width and is centred: on a 1080 px screen
			// width is 972 and offset (1080 - 972) / 2 = 54.
			int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
			int offset = (getResources().getDisplayMetrics().widthPixels - width) / 2;
			searchInput.setDropDownWidth(width);
			searchInput.setDropDownHorizontalOffset(offset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		cancelButton = findViewById(R.id.search_cancel);
		searchButton = findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		cancelButton.setVisibility(View.VISIBLE);
		// Starts on the plain SearchResultFragment; performSearch replaces it with results.
		currentFragment = Fragment.instantiate(this, SearchResultFragment.class.getName());
		showFragment();
		
		SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
		String defaultSearch = sp.getString("DEFAULT_SEARCH_WORD", null);
		// The default word is prefilled with the cursor at its end, but no search runs until the
		// user asks.
		if (!TextUtils.isEmpty(defaultSearch)) {
			searchInput.setText(defaultSearch);
			searchInput.setSelection(defaultSearch.length());
		}
	}

	public final void showFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, currentFragment);
		ft.commit();
	}

	public static AutoCompleteTextView getSearchInput(SearchActivity searchActivity) {
		return searchActivity.searchInput;
	}

	public static View getCancelButton(SearchActivity searchActivity) {
		return searchActivity.cancelButton;
	}

	public void performSearch() {

		try {
			// getCurrentFocus can return null; the catch absorbs that so the search still runs.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String key = searchInput.getText().toString();
		// An empty query stops here, before the fragment or the history changes.
		if (key == null || TextUtils.isEmpty(key))
			return;
		cancelButton.setVisibility(View.VISIBLE);
		// A visible result fragment is reused with the new key; otherwise a fresh one gets the key
		// as its SEARCH_KEY argument.
		if (currentFragment instanceof SearchResultFragment2 && currentFragment.isVisible()) {
			((SearchResultFragment2) currentFragment).search(key);
		} else {
			currentFragment = Fragment.instantiate(this, SearchResultFragment2.class.getName());
			Bundle b = new Bundle();
			b.putString("SEARCH_KEY", key);
			currentFragment.setArguments(b);
			showFragment();
		}
		SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
		String history = sp.getString("SEARCH_HISTORY", "");
		// New keys are appended, newest last, and a key already present leaves the string
		// unchanged; e.g. history "a" with key "b" becomes "a", the separator, "b", and searching
		// "a" again changes nothing.
		if (TextUtils.isEmpty(history)) {
			history += key;
		} else {
			List<String> contains = Arrays.asList(history.split(AppConfig.separator));
			if (!contains.contains(key)) {
				history += (AppConfig.separator + key);

			}
		}

		adapter.setHistory(Arrays.asList(history.split(AppConfig.separator)));
		sp.edit().putString("SEARCH_HISTORY", history).apply();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_applist_btn_back) {
			finish();
			return;
		}
		if (id == R.id.search_cancel) {
			// Only acts when there is text: the input is emptied and, if results are showing, the
			// start fragment comes back.
			if (searchInput.getText().length() > 0) {
				searchInput.setText("");
				if (currentFragment != null && !(currentFragment instanceof SearchResultFragment)) {
					currentFragment = Fragment.instantiate(this, SearchResultFragment.class.getName());
					showFragment();
				}
			}
			return;
		}

		if (id == R.id.search_button) {
			searchInput.dismissDropDown();
			performSearch();
			return;
		}

		// Tapping the input refilters suggestions for the current text, moves the cursor to the
		// end and opens the drop-down if it is closed and the input has focus.
		if (id == R.id.search_src_text) {
			if (!TextUtils.isEmpty(searchInput.getText())) {
				adapter.getFilter().filter(searchInput.getText());
			}
			searchInput.setSelection(searchInput.getText().length());
			if (!searchInput.isPopupShowing() && searchInput.isFocused()) {
				searchInput.showDropDown();
			}
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
		initViews();
		afterCreate();
	}

	@Override
	public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity once teardown
        // starts.
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Placeholder m) {
		// Clears the stored history and the adapter's copy together.
		SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
		sp.edit().putString("SEARCH_HISTORY", "").apply();
		adapter.setHistory(new ArrayList<String>());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// AutoCompleteTextView has already put the chosen suggestion into the input, so
		// performSearch searches for it; the filter then refreshes the list for that text.
		performSearch();
		adapter.getFilter().filter(searchInput.getText());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmptyPayload e) {
		// Brings back the start fragment with "none" and the current text as "key"; adding ""
		// turns the Editable into a String.
		currentFragment = Fragment.instantiate(this, SearchResultFragment.class.getName());
		Bundle b = new Bundle();
		b.putInt("none", 9);
		b.putString("key", searchInput.getText() + "");
		currentFragment.setArguments(b);
		showFragment();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StringListHolder stringListHolder) {
		adapter.setKeys(stringListHolder.items);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StringHolder holder) {
		// The threshold is raised to 100 while the text is set so setText does not pop up
		// suggestions for it, then put back to 1 before the explicit filter and search.
		searchInput.setThreshold(100);
		searchInput.setText(holder.text);
		searchInput.setSelection(holder.text.length());
		searchInput.setThreshold(1);
		adapter.getFilter().filter(searchInput.getText());
		performSearch();
	}
}
