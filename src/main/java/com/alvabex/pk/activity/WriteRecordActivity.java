/*
 * Lets the user compose a text record, optionally with a picture, and post it. onCreate binds the
 * views, wires the listener objects and reads the category and owner extras. The picture flow
 * chains activity results: request 11 picks an image, request 18 receives a cropped file path and
 * falls through into request 23, which compresses the bitmap to PNG and uploads it with ParseFile.
 * submitRecord disables the submit button and posts the text and picture path through AppGlobals.
 * The static accessors read and set fields for code that holds an activity reference.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.parse.ParseFile;
import com.alvabex.pk.R;
import com.alvabex.pk.view.EmoticonsEditText;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.ui.action.BlogPostResponseCallback;
import app.ui.action.WriteRecordCancelListener;
import app.ui.action.PicPickListener;
import app.ui.action.UploadDoneCallback;
import app.ui.action.WriteRecordFaceCloseListener;
import app.ui.action.WriteRecordItemClickListener;
import app.ui.action.WriteRecordNoopListener;
import app.ui.action.WriteRecordFaceOpenListener;
import app.ui.action.WriteRecordSubmitListener;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Activity for writing a record with optional picture.
 *
 */
public class WriteRecordActivity extends KXActivity {
	public LinearLayout parentLayout;

	public ImageView cancelButton;

	public ImageView submitButton;

	public EmoticonsEditText contentEditText;

	public ImageView pictureView;

	public ImageButton faceButton;

	public ImageButton photoButton;

	public boolean hasPicture = false;

	public String category = null;

	public String owner = null;

	public String picturePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writerecord_activity);
		initFacePopup();
		// bindViews must run before setListeners, which dereferences every button it assigns.
		// initFacePopup runs first, before setListeners uses faceGrid and closeButton.
		bindViews();
		setListeners();

		// get the category and owner
		this.category = this.getIntent().getStringExtra("category");
		// Both values are null when the extras are absent; submitRecord sends them only as a pair.
		this.owner = this.getIntent().getStringExtra("owner");

		onEmptyHook();
		afterCreate();
	}

	public final void setListeners() {
		cancelButton.setOnClickListener(new WriteRecordCancelListener(this));
		submitButton.setOnClickListener(new WriteRecordSubmitListener(this));
		pictureView.setOnClickListener(new WriteRecordNoopListener(this));
		faceButton.setOnClickListener(new WriteRecordFaceOpenListener(this));
		faceGrid.setOnItemClickListener(new WriteRecordItemClickListener(this));
		closeButton.setOnClickListener(new WriteRecordFaceCloseListener(this));
		photoButton.setOnClickListener(new PicPickListener(this));
	}

	public final void onEmptyHook() {
	}


	public final void bindViews() {
		parentLayout = (LinearLayout) findViewById(R.id.writerecord_parent);
		cancelButton = (ImageView) findViewById(R.id.writerecord_cannel);
		submitButton = (ImageView) findViewById(R.id.writerecord_submit);
		contentEditText = (EmoticonsEditText) findViewById(R.id.writerecord_content);
		pictureView = (ImageView) findViewById(R.id.writerecord_picture);
		faceButton = (ImageButton) findViewById(R.id.writerecord_face_button);
		photoButton = (ImageButton) findViewById(R.id.writerecord_photo_button);
	}

	public final void launchImagePicker() {
		Intent i = new Intent("android.intent.action.PICK", null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// request code 11: image picked
		startActivityForResult(i, 11);
	}

	public final void cropImage(Uri uri, int size) {
		Intent i = new Intent(this, ImageFilterCropActivity.class);
		i.putExtra("path", uri);
		// request code 18: image cropped, its file under "path"
		startActivityForResult(i, 18);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Cancelled or failed results skip all handling, so picture state stays unchanged.
		if(resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			return;
		}
		switch (requestCode) {
		case 18:
			this.picturePath = imageReturnedIntent.getStringExtra("path");
			this.pictureView.setVisibility(View.VISIBLE);
			this.hasPicture = true;
			// The cropped file is decoded and stored as "data" in the same intent, so case 23
			// reads it like a returned bitmap. If decoding fails this is null, and nothing is
			// uploaded.
			imageReturnedIntent.putExtra("data", BitmapFactory.decodeFile(this.picturePath));
			// falls through: the cropped picture is uploaded
		case 23:
			if (imageReturnedIntent != null) {
				Bundle extras = imageReturnedIntent.getExtras();
				if (extras != null) {
					// The file name is "b_" plus the current epoch milliseconds plus ".png".
					String name = "b_" + new Date().getTime() + ".png";
					final Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 has no effect.
						photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
						byte[] imageData = baos.toByteArray();
						ParseFile file = new ParseFile(name, imageData);
						file.saveInBackground(new UploadDoneCallback(this, file));
					}
				}
			}
			break;
		case 11:
			if (imageReturnedIntent != null) {
				// The picked image's content uri goes to the crop screen with 300 as the size.
				cropImage(imageReturnedIntent.getData(), 300);
			}
			break;
		case 19:
			// Request 19 hides the preview and clears hasPicture.
			this.pictureView.setVisibility(View.GONE);
			this.hasPicture = false;
			break;
		default:
			break;
		}
		// OK results also reach super once they have been handled.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	public final void submitRecord() {
		// Disabling the button stops repeated taps from posting the same record twice while the
		// request is in flight.
		this.submitButton.setEnabled(false);
		String userId = UserSession.fromCurrentUser().getUserId();
		String content = contentEditText.getText().toString();
		String category = null;
		String owner = null;

		// Both must be present. If category is set but owner is missing, both are sent as null.
		if (this.category != null && this.owner != null) {
			category = this.category;
			owner = this.owner;
		}
		String picture = this.picturePath == null ? null : this.picturePath;

		AppGlobals.postRecord(userId, category, owner, picture, content, new BlogPostResponseCallback(this));
	}

	public static ImageView getSubmitButton(WriteRecordActivity activity) {
		return activity.submitButton;
	}

	public static EmoticonsEditText getContentEditText(WriteRecordActivity activity) {
		return activity.contentEditText;
	}

	public static String getPicturePath(WriteRecordActivity activity) {
		return activity.picturePath;
	}

	public static void callSubmitRecord(WriteRecordActivity activity) {
		activity.submitRecord();
	}

	public static LinearLayout getParentLayout(WriteRecordActivity activity) {
		return activity.parentLayout;
	}

	public static boolean isPictureAttached(WriteRecordActivity activity) {
		return activity.hasPicture;
	}

	public static void callLaunchImagePicker(WriteRecordActivity activity) {
		activity.launchImagePicker();
	}

	public static ImageView getPictureView(WriteRecordActivity activity) {
		return activity.pictureView;
	}

	public static String setPicturePath(WriteRecordActivity activity, String picturePath) {
		activity.picturePath = picturePath;
		// Returns the path it was given.
		return picturePath;
	}
}
