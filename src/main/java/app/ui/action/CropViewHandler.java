/*
 * Handler bound to the looper of the thread that constructs it, which toggles
 * ImageFilterCropActivity's progress bar in response to message codes.
 */
package app.ui.action;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alvabex.pk.activity.ImageFilterCropActivity;

public class CropViewHandler extends Handler {
    public final ImageFilterCropActivity activity;

    public CropViewHandler(ImageFilterCropActivity imageFilterCropActivity) {
        this.activity = imageFilterCropActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0 shows the progress bar, 1 cancels a pending show and hides it
        switch (msg.what) {
            case 0:
                ImageFilterCropActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.handler.removeMessages(0);
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it
                // does not shift neighbouring views.
                ImageFilterCropActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
                break;
        }
    }
}
