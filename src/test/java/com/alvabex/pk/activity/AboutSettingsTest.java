/*
 * Exercises the settings screen reached from one's own profile. Each test signs in a new user,
 * opens UserProfileActivity and follows its settings button into AboutActivity. It then plays both
 * the user's part and the system's part: clicking views, picking dialog items, and answering
 * started intents with receiveResult. Edits count only once userinfo shows the server holds them.
 * The avatar tests follow the picture through the crop screen and wait for the decoded bitmap on
 * both screens. The other tests cover the push switch's effect on incoming messages, the rate and
 * share intents, and logout leading back to sign-in.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvabex.pk.R;
import com.alvabex.pk.fcm.AOEFirebaseMessagingService;
import com.alvabex.pk.testing.TestServers;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;

import app.config.AppConfig;
import app.dialog.EditTextDialog;
import app.dialog.ListDialog;
import app.network.ResultCallback;
import app.network.RequestBuilder;
import app.util.AppHelper;
import promo.app.UserSession;

/** Job 14: AboutActivity from one's profile: userinfo, update_user, the avatar through the crop and Parse, push, rate, share, logout. */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {

    /**
     * Pre-incremented in setUp, so the first test signs in a14user1, the next a14user2, and no
     * test sees another's profile.
     */
    private static int users;
    /**
     * Static because the static helper userinfo reads it.
     */
    private static String uid; // a new player for each test
    /**
     * Both fields are set by openFromProfile and are null until a test calls it.
     */
    private UserProfileActivity profile;
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        uid = "a14user" + ++users;
        TestServers.signIn(uid, "Settler");
    }

    @Test
    public void newNameAndGalleryAvatarReachTheServerAndTheProfileHeader() throws Exception {
        openFromProfile();
        // Waits until the screen shows the name the server holds, so the dialog below opens
        // prefilled with that value.
        TestServers.idleUntil(() -> about.usernameView.getText().toString().equals(userinfo().getString("username")));

        about.usernameIcon.performClick();
        EditTextDialog nameDialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.usernameView.getText().toString(), nameDialog.input.getText().toString());
        // The surrounding spaces are dropped before sending: both the screen and the server end up
        // with the name without them.
        nameDialog.input.setText(" Ann ");
        // button2 confirms; in these dialogs button1 cancels, as the name-refusal test shows.
        nameDialog.button2.performClick();
        TestServers.idleUntil(() -> about.usernameView.getText().toString().equals("Ann"));
        assertEquals("Ann", userinfo().getString("username"));

        about.changeAvatarButton.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1); // gallery
        Intent pick = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a file URI to a freshly written 200 x 150 PNG; the about
        // screen then asks for the crop screen.
        shadowOf(about).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        crop();

        // The avatar counts as uploaded once the stored URL starts with the parse.server system
        // property.
        TestServers.idleUntil(() -> userinfo().getString("avatar").startsWith(System.getProperty("parse.server")));
        assertTrue(userinfo().getString("avatar").endsWith("u_" + uid + ".png"));
        ImageView headerAvatar = profile.findViewById(R.id.user_avatar);
        // The header and the settings screen each load the new avatar on their own, so each is
        // waited for separately.
        TestServers.idleUntil(() -> width(headerAvatar) == 120); // the cropped square of the 200 x 150 picture
        TestServers.idleUntil(() -> width(about.avatarButton) == 120);
    }

    @Test
    public void genderBirthdayAndCountryReachTheServer() throws Exception {
        openFromProfile();
        about.genderIcon.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        // List position 1 gives the female label here and, on the server, gender value 2 as
        // asserted further down.
        assertEquals(about.getString(R.string.label_gender_female), about.genderView.getText().toString());

        about.dateIcon.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 4 passed here shows as month 5 in the text below,
        // with no zero padding.
        datePicker.getDatePicker().updateDate(2001, 4, 9);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2001-5-9", about.dateView.getText().toString());

        about.countryIcon.performClick();
        // The country picker is a DialogFragment shown through a fragment transaction, so the
        // looper must run before findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = (ListView) picker.getView();
        countries.performItemClick(null, 3, 3);
        String country = (String) countries.getItemAtPosition(3);
        assertEquals(country, about.locationView.getText().toString());

        // Both later edits are waited for together, because each is sent as soon as it is picked.
        TestServers.idleUntil(() -> userinfo().getString("birthday").equals("2001-5-9") && !userinfo().getString("country").isEmpty());
        JSONObject held = userinfo();
        assertEquals(2, held.getInt("gender"));
        // The server holds a value that AppHelper.getCountryName turns back into the name the list
        // showed, so the two are compared through it.
        assertEquals(country, AppHelper.getCountryName(about, held.getString("country")));

        // A second screen opened by uid reloads from the server, which shows the picks were stored
        // rather than only displayed.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("uid", uid)).setup().get();
        TestServers.idleUntil(() -> again.dateView.getText().toString().equals("2001-5-9"));
        assertEquals(about.getString(R.string.label_gender_female), again.genderView.getText().toString());
        assertEquals(country, again.locationView.getText().toString());
    }

    @Test
    public void cameraPictureBecomesTheAvatarAndCancelledStepsChangeNothing() throws Exception {
        openFromProfile();
        // Kept so that the two aborted attempts below can be shown to leave the stored avatar
        // unchanged.
        String avatar = userinfo().getString("avatar");
        about.changeAvatarButton.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0); // camera
        Intent capture = TestServers.nextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture with no data must not lead to a crop screen.
        shadowOf(about).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // peek leaves the queue as it is, unlike nextStartedActivity.
        assertNull(shadowOf(about).peekNextStartedActivity()); // no crop

        about.changeAvatarButton.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        capture = TestServers.nextStartedActivity();
        cameraTakes(capture);
        Intent crop = TestServers.nextStartedActivity();
        // Built from the crop request so it has the picture path that cameraTakes served.
        ImageFilterCropActivity cropScreen = Robolectric.buildActivity(ImageFilterCropActivity.class, crop).setup().get();
        // Back does not leave at once; the confirmation dialog's positive button confirms leaving
        // without a crop.
        cropScreen.onBackPressed(); // asks first
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Whatever result the abandoned crop screen set is handed back to the about screen, which
        // must then change nothing.
        shadowOf(about).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // A fixed pause, because the expected outcome is that nothing changes.
        Thread.sleep(300);
        assertEquals(avatar, userinfo().getString("avatar"));

        about.changeAvatarButton.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        capture = TestServers.nextStartedActivity();
        cameraTakes(capture);
        crop();
        TestServers.idleUntil(() -> !userinfo().getString("avatar").equals(avatar));
        assertTrue(userinfo().getString("avatar").startsWith(System.getProperty("parse.server")));
        // After the upload, the current UserSession's token field holds the same URL as the stored
        // avatar.
        assertEquals(userinfo().getString("avatar"), UserSession.fromCurrentUser().token);
    }

    @Test
    public void refusedOrCancelledNameKeepsTheOldOne() throws Exception {
        openFromProfile();
        TestServers.idleUntil(() -> about.usernameView.getText().length() > 0);
        String name = about.usernameView.getText().toString();

        about.usernameIcon.performClick();
        EditTextDialog nameDialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        // Blank input yields no value, so the request goes out without one and the toast carries
        // the server's refusal text.
        nameDialog.input.setText("   "); // the dialog gives no value, so none is sent
        nameDialog.button2.performClick();
        TestServers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("uid, prop and v are needed", ShadowToast.getTextOfLatestToast());
        assertEquals(name, about.usernameView.getText().toString());

        about.usernameIcon.performClick();
        nameDialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        nameDialog.input.setText("Someone else");
        // With cancel, nothing is sent; the short pause and the two asserts confirm that the name
        // stayed the same everywhere.
        nameDialog.button1.performClick(); // cancel
        assertFalse(nameDialog.isShowing());
        Thread.sleep(300);
        assertEquals(name, userinfo().getString("username"));
        assertEquals(name, about.usernameView.getText().toString());
    }

    @Test
    public void pushSwitchRateAndShare() throws Exception {
        openFromProfile();
        // The switch keeps its on or off state as a Boolean tag.
        assertTrue((boolean) about.pushSwitch.getTag()); // on by default
        about.findViewById(R.id.setting_push_open).performClick();
        // Read with a default of true, so false here proves the click wrote the setting.
        assertFalse(about.getSharedPreferences("MAIN", Context.MODE_PRIVATE).getBoolean("push_open", true));
        assertEquals(false, about.pushSwitch.getTag());
        // Called directly as the messaging service would be, to show that the stored setting
        // decides whether a notification is posted.
        AOEFirebaseMessagingService push = Robolectric.buildService(AOEFirebaseMessagingService.class).create().get();
        NotificationManager notifications = about.getSystemService(NotificationManager.class);
        push.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("New arena", "Bob challenged you")));
        assertEquals(0, shadowOf(notifications).size()); // switched off: none
        // A second click turns push back on, so the same message now posts one notification.
        about.findViewById(R.id.setting_push_open).performClick();
        push.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("New arena", "Bob challenged you")));
        assertEquals(1, shadowOf(notifications).size());

        about.findViewById(R.id.click_rate_me).performClick();
        Intent rate = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + about.getPackageName(), rate.getDataString());

        about.findViewById(R.id.click_share_friend).performClick();
        // Sharing starts a chooser; the actual send intent travels inside it as EXTRA_INTENT.
        Intent share = TestServers.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the same store link that rating opened.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(rate.getDataString()));
    }

    @Test
    public void logoutGoesBackToTheLauncherAndItsSignIn() throws Exception {
        openFromProfile();
        about.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent launcher = TestServers.nextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(about.isFinishing());
        // Building the launcher with no signed-in user makes it ask for the sign-in screen
        // straight away.
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        assertEquals(KickoffActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
    }

    /** One's own profile (the "me" tab) and its settings button. */
    private void openFromProfile() throws Exception {
        // An intent with no extras opens the signed-in user's own profile.
        profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        // Waits for the header to exist before clicking; detail_menu_share is the view that opens
        // AboutActivity here.
        TestServers.idleUntil(() -> profile.findViewById(R.id.user_avatar) != null);
        profile.findViewById(R.id.detail_menu_share).performClick();
        Intent intent = TestServers.nextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    /** The crop screen the about screen asked for: confirmed as shown; its "path" goes back. */
    /** The camera's part: it writes the picture where the request asks and answers OK with no intent. */
    private void cameraTakes(Intent capture) throws Exception {
        File picture = picture();
        // Serves the picture's bytes for the EXTRA_OUTPUT URI the capture request named. Every
        // read opens a fresh stream, so the file can be read more than once.
        shadowOf(about.getContentResolver()).registerInputStreamSupplier(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
            try {
                return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw checked exceptions, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // A camera that writes to EXTRA_OUTPUT answers with no data, so the screen must read the
        // URI it asked for.
        shadowOf(about).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /**
     * Takes the next started intent as the crop request and builds the crop screen from it. It
     * waits until cropArea is set, which happens only once the image has loaded, then confirms and
     * hands the result back to the about screen.
     */
    private void crop() throws Exception {
        Intent crop = TestServers.nextStartedActivity();
        ImageFilterCropActivity cropScreen = Robolectric.buildActivity(ImageFilterCropActivity.class, crop).setup().get();
        TestServers.idleUntil(() -> cropScreen.cropHelper.cropArea != null);
        cropScreen.determineButton.performClick();
        shadowOf(about).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    private static int width(ImageView view) {
        // Returns -1 until a bitmap is showing, so idleUntil keeps polling through placeholder
        // drawables.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    private static File picture() throws Exception {
        // The same cache file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200 x 150 ARGB bitmap. PNG is lossless, so the quality argument of 100 has
            // no effect.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The profile the server holds for the user. */
    private static JSONObject userinfo() throws Exception {
        // Asks the server directly instead of reading the screen, so asserts see what was stored.
        RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.userInfoUrl);
        request.addParam("uid", uid);
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // The cast makes the method reference a ResultCallback of JSONObject. The reply is stored
        // in the reference and polled below until it is set.
        request.send((ResultCallback<JSONObject>) reply::set);
        TestServers.idleUntil(() -> reply.get() != null);
        return reply.get().getJSONObject("userprofile");
    }
}
