/*
 * Shows a finished game's result through ScoreResultFragment inside the BaseFunctionActivity
 * frame, with an empty title. Its title bar is built without the base setup: back acts as the done
 * button, share shares the score, and the collect slot becomes a feed button.
 */
package com.alvabex.pk.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.pk.R;

import app.ui.action.ScoreFeedClickListener;
import app.ui.action.ScoreShareClickListener;
import app.ui.action.ScoreSubmitDoneClickListener;
import app.ui.list.BaseFragment;
import app.ui.list.ScoreResultFragment;

/**
 * Result of a finished game ("psid", "score" extras from the game's JS bridge), shown by
 * ScoreResultFragment. It runs in the main process, since the game's process is ended right after
 * starting it.
 */
public class SubmitScoreActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        // Empty, since the result screen has no heading; initTitleBar still sets it on the title
        // view.
        return "";
    }

    /**
     * This replaces the base title bar setup and does not call super: back is the done button.
     */
    @Override
    public void initTitleBar() {
        ((TextView) findViewById(R.id.title_bar_title)).setText(getTitleText());
        findViewById(R.id.title_bar_btn_back).setOnClickListener(new ScoreSubmitDoneClickListener(this));
        findViewById(R.id.detail_menu_share).setOnClickListener(new ScoreShareClickListener(this));

        // The collect slot is reused as a feed button with a message icon.
        final ImageView feedButton = (ImageView) findViewById(R.id.detail_menu_collect);
        // Only the icon changes; the slot keeps its place in the title bar layout.
        feedButton.setImageResource(R.drawable.ic_message_white_24dp);
        feedButton.setOnClickListener(new ScoreFeedClickListener(this));
    }

    @Override
    public BaseFragment createFragment() {
        return new ScoreResultFragment();
    }
}
