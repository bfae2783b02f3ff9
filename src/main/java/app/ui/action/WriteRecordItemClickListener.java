package app.ui.action;

import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.WriteRecordActivity;

import app.main.AppGlobals;

/**
 * 加入表情
 * 
 */
public class WriteRecordItemClickListener implements AdapterView.OnItemClickListener {

	public final WriteRecordActivity activity;

	public WriteRecordItemClickListener(final WriteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes AppGlobals.emoteCodes, so the grid must list emoticons in
		// the same order as that collection.
		WriteRecordActivity.getContentEditText(activity).appendEmoticons(
				AppGlobals.emoteCodes.get(position));
	}
}
