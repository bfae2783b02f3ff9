/*
 * Starts ChallengeActivity from the score dialog. The game tag is read from the dialog with
 * ScoreSubmitDialogFragment.getGameTag on each click, not at construction, so the challenge screen
 * gets whatever tag the dialog holds when the button is pressed.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;

/**
 * Challenge button of the score dialog: opens the challenge screen for the game just scored.
 */
public class ChallengeClickListener implements View.OnClickListener {
    public final ScoreSubmitDialogFragment dialog;

    public ChallengeClickListener(ScoreSubmitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, ChallengeActivity.class);
        // ChallengeActivity receives the tag under the extra key "gametag", the same key that
        // ResultChallengeClickListener uses.
        intent.putExtra("gametag", ScoreSubmitDialogFragment.getGameTag(dialog));
        context.startActivity(intent);
    }
}
