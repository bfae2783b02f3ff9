/*
 * Game list screen on BaseFunctionActivity: it supplies the localized title, hides the share and
 * collect buttons from the base title bar, and hosts a GameFragment as its content.
 */
package com.alvabex.pk.activity;

import android.view.View;

import com.alvabex.pk.R;

import app.ui.list.BaseFragment;
import app.ui.list.GameFragment;

public class GameListActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        return getString(R.string.main_tab_title_games);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        findViewById(R.id.detail_menu_share).setVisibility(View.GONE);
        findViewById(R.id.detail_menu_collect).setVisibility(View.GONE);
    }

    @Override
    public BaseFragment createFragment() {
        return new GameFragment();
    }
}
