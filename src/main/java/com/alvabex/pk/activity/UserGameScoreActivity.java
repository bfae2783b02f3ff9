/*
 * Shows one user's score history in one game through ScoreHistoryFragment, under the history score
 * title, with both title bar buttons hidden.
 */
package com.alvabex.pk.activity;

import android.view.View;

import com.alvabex.pk.R;

import app.ui.list.BaseFragment;
import app.ui.list.ScoreHistoryFragment;

/**
 * Score history of one user ("uid") in one game ("gametag"), shown by ScoreHistoryFragment.
 */
public class UserGameScoreActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        return getString(R.string.header_title_historyscore);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Hidden after the base setup, so neither slot is shown or clickable.
        findViewById(R.id.detail_menu_share).setVisibility(View.GONE);
        findViewById(R.id.detail_menu_collect).setVisibility(View.GONE);
    }

    @Override
    public BaseFragment createFragment() {
        return new ScoreHistoryFragment();
    }
}
