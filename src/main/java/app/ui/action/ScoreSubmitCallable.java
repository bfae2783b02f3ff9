/*
 * Runs from the game web view's JsBridge. It starts the score screen first and only then calls
 * AppHelper.killProcess, so the launch request is issued before that call.
 */
package app.ui.action;

import android.content.Intent;

import app.util.AppHelper;
import com.alvabex.pk.activity.SubmitScoreActivity;
import com.alvabex.pk.activity.WebViewActivity;

import java.util.concurrent.Callable;

/**
 * Opens the score submission screen with the game's psid, score and tag (its feed button's owner).
 */
public class ScoreSubmitCallable implements Callable<Void> {
    /**
     * The bridge exposes the WebViewActivity used as the launch context, whose gameTag becomes the
     * gametag extra.
     */
    public final WebViewActivity.JsBridge owner;
    public final int psid;
    public final int score;

    public ScoreSubmitCallable(WebViewActivity.JsBridge owner, int psid, int score) {
        this.owner = owner;
        this.psid = psid;
        this.score = score;
    }

    @Override
    public Void call() throws Exception {
        Intent intent = new Intent(owner.activity, SubmitScoreActivity.class);
        intent.putExtra("psid", psid);
        intent.putExtra("score", score);
        intent.putExtra("gametag", owner.activity.gameTag);
        // CLEAR_TOP removes activities above an existing SubmitScoreActivity in the task instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
        AppHelper.killProcess();
        return null;
    }
}
