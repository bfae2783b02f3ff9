/*
 * Click handler on the score screen that passes the activity to AppHelper's share call, leaving
 * every text argument empty.
 */
package app.ui.action;

import android.view.View;

import app.util.AppHelper;
import com.alvabex.pk.activity.SubmitScoreActivity;

public class ScoreShareClickListener implements View.OnClickListener {
    public final SubmitScoreActivity activity;

    public ScoreShareClickListener(SubmitScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.shareToFacebook(activity, "", "", "");
    }
}
