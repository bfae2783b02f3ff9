package app.ui.action;

import android.view.View;

import app.main.AppGlobals;
import com.alvabex.pk.activity.SubmitScoreActivity;

/**
 * Sets the global scoreScreenClosed flag before closing the score screen.
 */
public class ScoreSubmitDoneClickListener implements View.OnClickListener {
    public final SubmitScoreActivity activity;

    public ScoreSubmitDoneClickListener(SubmitScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        AppGlobals.scoreScreenClosed = true;
        activity.finish();
    }
}
