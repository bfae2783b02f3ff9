/*
 * Confirms a crop. The crop helper's cropped bitmap is saved through BitmapUtils, and the returned
 * path is stored on the activity. That path is read back into the path extra, returned with
 * RESULT_OK, and the screen finishes.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.BitmapUtils;
import com.alvabex.pk.activity.ImageFilterCropActivity;

public class CropConfirmClickListener implements View.OnClickListener {
    public final ImageFilterCropActivity activity;

    public CropConfirmClickListener(ImageFilterCropActivity imageFilterCropActivity) {
        this.activity = imageFilterCropActivity;
    }

    @Override
    public void onClick(View v) {
        ImageFilterCropActivity.setImagePath(activity, BitmapUtils.saveBitmap(activity, ImageFilterCropActivity.getCropHelper(activity).getCroppedBitmap()));
        Intent intent = new Intent();
        intent.putExtra("path", ImageFilterCropActivity.getImagePath(activity));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
