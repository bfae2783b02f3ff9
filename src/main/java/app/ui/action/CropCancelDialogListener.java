/*
 * Dialog button handler that abandons cropping: it dismisses the dialog, marks
 * ImageFilterCropActivity's result as canceled and finishes it, so the caller receives no path.
 */
package app.ui.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.alvabex.pk.activity.ImageFilterCropActivity;

public class CropCancelDialogListener implements DialogInterface.OnClickListener {
    public final ImageFilterCropActivity activity;

    public CropCancelDialogListener(ImageFilterCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
