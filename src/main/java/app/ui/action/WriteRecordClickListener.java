/*
 * Opens the record editor from a feed list with request code 2, which the feed activity's
 * onActivityResult has to match.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.OtherFeedListActivity;
import com.alvabex.pk.activity.WriteRecordActivity;

public class WriteRecordClickListener implements View.OnClickListener {
	public final OtherFeedListActivity activity;
	public final String category;
	public final String owner;

	public WriteRecordClickListener(OtherFeedListActivity ctx, String category,
			String owner) {
		activity = ctx;
		this.category = category;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity, WriteRecordActivity.class);
		// Category and owner are sent only as a pair; if either is null, neither extra is added.
		if (category != null && owner != null) {
			i.putExtra("category", category);
			i.putExtra("owner", owner);
		}
		activity.startActivityForResult(i, 2);
	}
}
