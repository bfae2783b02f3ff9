/*
 * Shows the player list fragment in the shared function-activity frame, titled with the players
 * tab string, with the share and collect title-bar buttons hidden.
 */
package com.alvabex.pk.activity;

import android.view.View;

import com.alvabex.pk.R;

import app.ui.list.PlayerListFragment;
import app.ui.list.BaseFragment;

public class PlayerListActivity extends BaseFunctionActivity {
    @Override
    public BaseFragment createFragment() {
        return new PlayerListFragment();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.main_tab_title_players);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Hidden after super.initTitleBar so the base setup cannot show them again.
        findViewById(R.id.detail_menu_share).setVisibility(View.GONE);
        findViewById(R.id.detail_menu_collect).setVisibility(View.GONE);
    }
}
