/*
 * Save callback for a picture upload. On success it shows the uploaded image in the record's
 * picture view and stores the file's URL as the picture path; on any error it does nothing.
 */
package app.ui.action;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.alvabex.pk.activity.WriteRecordActivity;

import app.config.AppConfig;
import app.util.AppHelper;

public class UploadDoneCallback implements SaveCallback {
	public final WriteRecordActivity activity;
	public final ParseFile file;

	public UploadDoneCallback(WriteRecordActivity ctx, ParseFile file) {
		activity = ctx;
		this.file = file;
	}

	@Override
	public void done(ParseException e) {
		if (e == null) {
			// Only the display goes through getAbsoluteUrl; the stored path keeps the URL exactly
			// as the file returned it.
			String photoPath = file.getUrl();
			ImageLoader.getInstance().displayImage(
					AppHelper.getAbsoluteUrl(photoPath),
					WriteRecordActivity.getPictureView(activity), AppConfig.imageLoadingOptions);
			WriteRecordActivity.setPicturePath(activity, photoPath);
		}
	}
}
