/*
 * Starts ChallengeActivity from the score result fragment. It passes that fragment's game tag
 * under "gametag", the same extra key that ChallengeClickListener uses for the score dialog.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;

/**
 * Challenge button of the score result page: opens the challenge screen for the game just scored.
 */
public class ResultChallengeClickListener implements View.OnClickListener {
    public final ScoreResultFragment resultFragment;

    public ResultChallengeClickListener(ScoreResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context starts the activity, so it opens from the screen that holds
        // the button.
        Context context = v.getContext();
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("gametag", ScoreResultFragment.getGameTag(resultFragment));
        context.startActivity(intent);
    }
}
