/*
 * Function screen that shows ArenaListFragment under the tournaments title, with the share and
 * collect items of the title bar hidden.
 */
package com.alvabex.pk.activity;

import android.view.View;

import com.alvabex.pk.R;

import app.ui.list.ArenaListFragment;
import app.ui.list.BaseFragment;

public class ArenaListActivity extends BaseFunctionActivity {

    @Override
    public BaseFragment createFragment() {
        return new ArenaListFragment();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.main_tab_title_tournaments);
    }

    @Override
    public void initTitleBar() {
        // The parent sets up the back button and the title before the two menu items are hidden.
        super.initTitleBar();

        findViewById(R.id.detail_menu_share).setVisibility(View.GONE);
        findViewById(R.id.detail_menu_collect).setVisibility(View.GONE);
    }

}
