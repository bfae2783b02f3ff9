/*
 * Click handler that opens OtherFeedListActivity for the arena category, passing as owner the
 * gametag extra the TounamentActivity was started with; if that extra is absent, owner is null.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.OtherFeedListActivity;
import com.alvabex.pk.activity.TounamentActivity;

public class ArenaFeedClickListener implements View.OnClickListener {
    public final TounamentActivity activity;

    public ArenaFeedClickListener(TounamentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OtherFeedListActivity.class);
        intent.putExtra("category", "arena");
        intent.putExtra("owner", activity.getIntent().getStringExtra("gametag"));
        activity.startActivity(intent);
    }
}
