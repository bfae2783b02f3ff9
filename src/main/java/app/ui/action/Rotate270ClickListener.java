/*
 * Asks the crop helper to rotate the image by 270 degrees, a quarter turn opposite to the
 * 90-degree button.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ImageFilterCropActivity;

public class Rotate270ClickListener implements View.OnClickListener {
    public final ImageFilterCropActivity activity;

    public Rotate270ClickListener(ImageFilterCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageFilterCropActivity.getCropHelper(activity).rotateBitmap(270.0F);
    }
}
