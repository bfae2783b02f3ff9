/*
 * Crop screen. It decodes the picture named by the "path" Uri extra, passing the screen size to
 * the decoder, shows it in a CropImageView, and gives that view, the bitmap and the shared Handler
 * to a CropController. The cancel, confirm and rotate buttons and both dialog answers are separate
 * listener classes. They reach back into this activity through the static accessors for the image
 * path, controller and progress bar. If the picture cannot be read, the screen ends with
 * RESULT_CANCELED.
 */
package com.alvabex.pk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.CropImageView;

import app.ui.action.CropCancelDialogListener;
import app.ui.action.CropConfirmClickListener;
import app.ui.action.CropViewHandler;
import app.ui.action.DialogCancelListener;
import app.ui.action.CropCancelClickListener;
import app.ui.action.Rotate270ClickListener;
import app.ui.action.Rotate90ClickListener;
import app.ui.helper.CropController;
import app.util.BitmapUtils;
import app.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image crop activity
 */
public class ImageFilterCropActivity extends KXActivity {

    /**
     * The file that is decoded. For a content Uri this points at the cache copy, not at the Uri's
     * path.
     */
    public String imagePath;
    public Bitmap bmp;
    public ImageView cancelButton;
    public ImageView determineButton;
    public Button leftButton;
    public Button rightButton;
    public CropImageView cropView;
    public ProgressBar progressBar;
    public CropController cropHelper;

    /**
     * Created with the activity and passed to each CropController, so messages from crop work are
     * handled by CropViewHandler on this screen.
     */
    public Handler handler = new CropViewHandler(this);

    // Accessors used by the screen's listeners and handler
    public static void promptCancel(ImageFilterCropActivity activity) {
        activity.showCancelDialog();
    }

    public static String getImagePath(ImageFilterCropActivity activity) {
        return activity.imagePath;
    }

    public static CropController getCropHelper(ImageFilterCropActivity activity) {
        return activity.cropHelper;
    }

    public static ProgressBar getProgressBar(ImageFilterCropActivity activity) {
        return activity.progressBar;
    }

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static String setImagePath(ImageFilterCropActivity activity, String imagePath) {
        activity.imagePath = imagePath;
        return imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefilter_crop_activity);

        // initViews must come first, because setListeners and loadImage both use the views it
        // finds. loadImage may call finish, and afterCreate still runs after that.
        initViews();
        setListeners();
        loadImage();
        afterCreate();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so back alone does not close the screen;
        // leaving is left to the dialog's listeners.
        showCancelDialog(); // Cancel before back
    }

    public final void showCancelDialog() {
        // Cancel crop and prompt
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(this.getString(R.string.message_cancel_image_edit));

        // Confirming goes to CropCancelDialogListener and declining to DialogCancelListener.
        // Neither runs until the user picks a button.
        builder.setPositiveButton(this.getString(R.string.btn_confirm), new CropCancelDialogListener(this));

        builder.setNegativeButton(this.getString(R.string.btn_cancel), new DialogCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void setListeners() {
        // cancel and OK get the results
        cancelButton.setOnClickListener(new CropCancelClickListener(this));

        determineButton.setOnClickListener(new CropConfirmClickListener(this));

        // rotate left, right
        leftButton.setOnClickListener(new Rotate270ClickListener(this));

        rightButton.setOnClickListener(new Rotate90ClickListener(this));
    }

    public final void loadImage() {
        // Decode the file
        Uri uri = this.getIntent().getParcelableExtra("path");

        // For a file Uri this is the file path. For a content Uri it is replaced below by the
        // cache copy.
        imagePath = uri.getPath();

        try {
            // A gallery or camera picture comes as a content:// Uri: it is copied to the cache and
            // decoded from there as a file:// picture is.
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // The name is fixed, so each crop overwrites the cached source from the previous
                // one.
                File copy = new File(getCacheDir(), "crop_source");
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy);
                StreamUtils.copyLong(in, out);
                StreamUtils.closeInputQuietly(in);
                StreamUtils.closeOutputQuietly(out);
                imagePath = copy.getPath();
            }
            // The path and the screen size measured in KXActivity are passed to the decoder. A
            // null bitmap and any exception, such as a failed open or copy, end the same way: a
            // toast, RESULT_CANCELED and finish.
            bmp = BitmapUtils.decodeBitmap(imagePath, screenWidth, screenHeight);
            if (bmp == null) {
                Toast.makeText(this, getString(R.string.message_image_not_exist), Toast.LENGTH_SHORT).show();
                this.setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                showBitmap(bmp);
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.message_image_not_exist), Toast.LENGTH_SHORT).show();
            this.setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public final void showBitmap(Bitmap bitmap) {
        // The view is reset before the new bitmap goes in, and a new controller is built for it,
        // so calling this again replaces the previous controller.
        cropView.reset();
        cropView.setImageBitmap(bitmap);
        cropView.setBitmap(bitmap, true);

        cropHelper = new CropController(this, cropView, handler);
        cropHelper.setBitmap(bitmap);
    }

    public final void initViews() {
        cancelButton = (ImageView) findViewById(R.id.imagefilter_crop_cancel);
        determineButton = (ImageView) findViewById(R.id.imagefilter_crop_determine);
        cropView = (CropImageView) findViewById(R.id.imagefilter_crop_display);
        progressBar = (ProgressBar) findViewById(R.id.imagefilter_crop_progressbar);
        leftButton = (Button) findViewById(R.id.imagefilter_crop_left);
        rightButton = (Button) findViewById(R.id.imagefilter_crop_right);
    }
}
