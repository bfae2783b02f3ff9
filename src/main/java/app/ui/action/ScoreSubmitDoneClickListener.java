package app.ui.action;

import android.view.View;

import app.main.AppGlobals;
import com.alvabex.pk.activity.SubmitScoreActivity;

/**
 * Sets the global needsReload flag before closing the score screen, so the function screen
 * resumed next reloads its list.
 */
public class ScoreSubmitDoneClickListener implements View.OnClickListener {
    public final SubmitScoreActivity activity;

    public ScoreSubmitDoneClickListener(SubmitScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        AppGlobals.needsReload = true;
        activity.finish();
    }
}
