/*
 * Click handler that opens OtherFeedListActivity for the game category, passing as owner the
 * gametag extra SubmitScoreActivity was started with; if that extra is absent, owner is null.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.OtherFeedListActivity;
import com.alvabex.pk.activity.SubmitScoreActivity;

public class ScoreFeedClickListener implements View.OnClickListener {
    public final SubmitScoreActivity activity;

    public ScoreFeedClickListener(SubmitScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OtherFeedListActivity.class);
        intent.putExtra("category", "game");
        intent.putExtra("owner", activity.getIntent().getStringExtra("gametag"));
        activity.startActivity(intent);
    }
}
