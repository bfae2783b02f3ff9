/*
 * Shows a two-item dialog for changing the avatar and launches the chosen source for a result in
 * AboutActivity. Picking item 0 inserts an empty MediaStore image, keeps its Uri on the activity
 * and starts the camera with that Uri as output. Any other pick starts a gallery chooser limited
 * to images.
 */
package app.main.core.action;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;

import app.dialog.ListDialog;
import app.ui.adapter.DialogAdapter;

/**
 * Offers a camera capture (request 7) or a gallery pick (request 8) for a new avatar; AboutActivity
 * crops either result.
 */
public class AvatarChangeClickListener implements View.OnClickListener, ListDialog.ItemPickListener {
    public final AboutActivity activity;

    public AvatarChangeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The item order fixes the positions that onItemPicked tests: camera at 0, gallery at 1.
        String[] items = new String[] { activity.getString(R.string.label_avatar_camera),
                activity.getString(R.string.label_avatar_gallery) };
        ListDialog dialog = new ListDialog(activity);
        dialog.setTitle(R.string.title_modify_avatar);
        dialog.setTitleLineVisibility(View.GONE);
        dialog.setAdapter(new DialogAdapter(activity, items));
        dialog.setItemClickListener(this);
        dialog.show();
    }

    @Override
    public void onItemPicked(int position) {
        if (position == 0) {
            // The capture is written to a new MediaStore entry, whose Uri AboutActivity keeps for
            // the result.
            Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            // Kept on the activity because, with EXTRA_OUTPUT set, the camera writes the image to
            // this Uri rather than returning it in the result.
            activity.captureUri = output;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            activity.startActivityForResult(intent, 7);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 8);
        }
    }
}
