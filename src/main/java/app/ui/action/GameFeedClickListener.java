/*
 * Click handler that opens OtherFeedListActivity for the game category, passing as owner the
 * gametag extra GameProfileActivity was started with; if that extra is absent, owner is null.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.OtherFeedListActivity;

public class GameFeedClickListener implements View.OnClickListener {
    public final GameProfileActivity activity;

    public GameFeedClickListener(GameProfileActivity activity) {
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
