/*
 * Allows one picture per record. When one is already attached, a short toast says so; otherwise
 * the activity's image picker is launched.
 */
package app.ui.action;

import android.view.View;
import android.widget.Toast;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.WriteRecordActivity;

public class PicPickListener implements View.OnClickListener {

	public final WriteRecordActivity activity;

	public PicPickListener(WriteRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (WriteRecordActivity.isPictureAttached(activity))
			Toast.makeText(activity, R.string.tip_only_one_pic,
					Toast.LENGTH_SHORT).show();
		else
			WriteRecordActivity.callLaunchImagePicker(activity);
	}
}
