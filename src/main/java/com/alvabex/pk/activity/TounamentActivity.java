/*
 * Shows one arena through TournamentFragment in the BaseFunctionActivity frame, titled as the
 * tournaments tab; the share button is hidden and the collect slot opens the arena's feed.
 */
package com.alvabex.pk.activity;

import android.view.View;
import android.widget.ImageView;

import com.alvabex.pk.R;

import app.ui.action.ArenaFeedClickListener;
import app.ui.list.BaseFragment;
import app.ui.list.TournamentFragment;

/**
 * One arena ("gametag", "arenaid" extras), shown by TournamentFragment, with a button to the
 * arena's feed.
 */
public class TounamentActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        return getString(R.string.main_tab_title_tournaments);
    }

    @Override
    public void initTitleBar() {
        // The base setup runs first, so the changes below override it.
        super.initTitleBar();

        // GONE, so the hidden button takes no space in the bar.
        findViewById(R.id.detail_menu_share).setVisibility(View.GONE);

        // The collect slot is reused as a feed button with a message icon.
        final ImageView feedButton = (ImageView) findViewById(R.id.detail_menu_collect);
        feedButton.setImageResource(R.drawable.ic_message_white_24dp);
        feedButton.setOnClickListener(new ArenaFeedClickListener(this));
    }

    @Override
    public BaseFragment createFragment() {
        return new TournamentFragment();
    }
}
