/*
 * Drives ImageFilterCropActivity as a writer's picture button reaches it. WriteRecordActivity's
 * photo button asks for a picture, the test answers with a file or content uri, and the crop
 * screen is built from the intent the writer starts next. The source is always a 200×150 PNG, so
 * the default crop is a centred 120-pixel square. Loading and rotating run in the background and
 * are waited out through cropArea and the progress bar. Results go back to the writer through
 * receiveResult with the saved request, where hasPicture and picturePath show whether the picture
 * was taken.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.alvabex.pk.testing.TestServers;

import app.ui.helper.CropOverlay;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** Job 30: ImageFilterCropActivity as the picture flows start it: rotate, crop, save → "path" back. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    /**
     * Built in setUp with the "user" category and the signed-in user as owner; it receives the
     * crop's result at the end of a test.
     */
    private WriteRecordActivity write;
    /**
     * The intent the writer started the crop with, kept so the crop's answer can be delivered as
     * the reply to that same request.
     */
    private Intent request;
    private ImageFilterCropActivity crop;

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn("k30user", "Cropper");
        write = Robolectric.buildActivity(WriteRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteRecordActivity.class)
                .putExtra("category", "user").putExtra("owner", "k30user")).setup().get();
    }

    @Test
    public void rotatedCropIsSavedAndItsPathGoesBack() throws Exception {
        openCrop();
        // cropArea is set once the picture has loaded, and the hidden progress bar shows that no
        // further background step is running.
        TestServers.idleUntil(() -> crop.cropHelper.cropArea != null && idle());

        // Each turn runs in the background, so every click is followed by a wait on the new shape:
        // height 200 after turning right, width 200 back at landscape, height 200 again after one
        // more turn left.
        crop.rightButton.performClick(); // 90
        TestServers.idleUntil(() -> crop.cropHelper.sourceBitmap.getHeight() == 200 && idle());
        crop.leftButton.performClick(); // 270: as loaded
        TestServers.idleUntil(() -> crop.cropHelper.sourceBitmap.getWidth() == 200 && idle());
        crop.leftButton.performClick();
        TestServers.idleUntil(() -> crop.cropHelper.sourceBitmap.getHeight() == 200 && idle());
        // Worked: the turned picture is 150 wide and 200 high; 4/5 of 150 is 120, so left is
        // (150−120)/2 = 15 and top is (200−120)/2 = 40, giving 15, 40, 135, 160.
        assertEquals(new Rect(15, 40, 135, 160), crop.cropHelper.cropArea.getCropRect()); // fits the turned 150×200 as a new one: no black strip
        crop.determineButton.performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("path");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(120, saved.getWidth()); // the centred square, 4/5 of the short side
        assertEquals(120, saved.getHeight());

        // Delivered as the writer's answer to the crop request, which is what sets its picture.
        shadowOf(write).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(write.hasPicture);
    }

    @Test
    public void aNewPictureForTheSameCropperIsCroppedAsWell() throws Exception {
        openCrop();
        TestServers.idleUntil(() -> crop.cropHelper.cropArea != null && idle());
        // The short side of the 200×150 source is 150, and 4/5 of it is 120.
        assertEquals(120, crop.cropHelper.getCroppedBitmap().getWidth());

        CropOverlay first = crop.cropHelper.cropArea;
        // A new 100×50 picture is set on the same helper, which must then build a new overlay for
        // it.
        crop.cropHelper.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Compared by identity: the wait ends only when a new overlay object replaces the first.
        TestServers.idleUntil(() -> crop.cropHelper.cropArea != first && idle());
        // Worked: the short side is 50, and 4/5 of it is 40.
        Bitmap cropped = crop.cropHelper.getCroppedBitmap();
        assertEquals(40, cropped.getWidth()); // the new picture's centred square, not all of it
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void galleryPictureAsAContentUriIsCroppedAndItsPathGoesBack() throws Exception {
        // The content uri has no file behind it; the shadow resolver is told to serve the PNG's
        // bytes for it, so the crop screen must read the picture through the resolver.
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(gallery,
                new FileInputStream(picture()));
        openCrop(gallery);
        TestServers.idleUntil(() -> crop.cropHelper.cropArea != null && idle());
        crop.determineButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The same 120-pixel square comes back whether the source was a file or a content uri.
        assertEquals(120, BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path")).getWidth());
        shadowOf(write).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(write.hasPicture);
    }

    @Test
    public void leavingAsksFirstAndGoesBackCancelled() throws Exception {
        openCrop();
        // Cancel and the back key both ask before leaving; the negative button keeps the screen
        // open.
        crop.cancelButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // stay
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(crop.isFinishing());

        crop.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // leave
        ShadowLooper.idleMainLooper();
        assertTrue(crop.isFinishing());
        // Leaving through the dialog gives RESULT_CANCELED, after which the writer keeps neither a
        // picture nor a path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(write).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertFalse(write.hasPicture);
        assertNull(write.picturePath);
    }

    /** The screen's progress bar is down: its background step has ended. */
    private boolean idle() {
        // Any state but VISIBLE counts, so GONE and INVISIBLE both mean idle.
        return crop.progressBar.getVisibility() != View.VISIBLE;
    }

    /** The writer's picture button, the gallery's answer and the crop screen it starts. */
    private void openCrop() throws Exception {
        // By default the source is a file uri to the landscape PNG.
        openCrop(Uri.fromFile(picture()));
    }

    private void openCrop(Uri picked) throws Exception {
        // The photo button starts a picker, the test answers it with the chosen uri, and the
        // writer then starts the crop screen with its own request.
        write.photoButton.performClick();
        shadowOf(write).receiveResult(TestServers.nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        request = TestServers.nextStartedActivity();
        assertEquals(ImageFilterCropActivity.class.getName(), request.getComponent().getClassName());
        crop = Robolectric.buildActivity(ImageFilterCropActivity.class, request).setup().get();
    }

    private static File picture() throws Exception {
        // Rewritten on every call, so each test crops the same 200×150 picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "landscape.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap, 200 wide and 150 high; only its size matters to these tests.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
