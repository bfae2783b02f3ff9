/*
 * Dialog button handler that cancels the clicked dialog, which also fires any cancel listener set
 * on it, and leaves the crop screen open.
 */
package app.ui.action;

import android.content.DialogInterface;

import com.alvabex.pk.activity.ImageFilterCropActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final ImageFilterCropActivity activity;

    public DialogCancelListener(ImageFilterCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
