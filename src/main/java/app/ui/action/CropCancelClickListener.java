/*
 * Click handler that passes the crop activity it was built with to that activity's static
 * promptCancel. The clicked view itself is not used.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ImageFilterCropActivity;

/**
 * Clicking here only calls promptCancel on the activity.
 */
public class CropCancelClickListener implements View.OnClickListener {
    /**
     * Held for as long as the listener lives.
     */
    public final ImageFilterCropActivity activity;

    public CropCancelClickListener(ImageFilterCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageFilterCropActivity.promptCancel(activity);
    }
}
