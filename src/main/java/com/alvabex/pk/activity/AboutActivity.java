/*
 * Profile and settings screen for the signed-in user. onCreate binds the views, gives each
 * editable field or setting its own click listener and requests the user record with a
 * ProfileLoadCallback. The static accessors let those listener and callback classes reach the
 * views. Edits go to the update-user endpoint as uid, prop and v, with the value coming either
 * from an EditTextDialog or as a plain string. An avatar change goes from camera or gallery to the
 * crop screen, and then to a PNG upload as a ParseFile whose save is handled by
 * AvatarUploadCallback.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseFile;
import com.alvabex.pk.R;
import com.alvabex.pk.view.EmoticonsTextView;

import promo.app.UserSession;
import app.ui.action.AboutCloseListener;
import app.ui.action.AboutSignatureEditListener;
import app.main.core.action.AvatarChangeClickListener;
import app.ui.action.AvatarUploadCallback;
import app.ui.action.BirthdayPickerClickListener;
import app.ui.action.CountryPickerClickListener;
import app.ui.action.EmptyClickListener;
import app.ui.action.GenderClickListener;
import app.ui.action.LogoutClickListener;
import app.ui.action.ProfileLoadCallback;
import app.ui.action.PushSwitchClickListener;
import app.ui.action.SettingSaveCallback;
import app.ui.action.ShareAppClickListener;
import app.ui.action.StoreLinkClickListener;
import app.ui.action.UsernameEditClickListener;
import app.ui.action.ValueSaveCallback;
import app.config.AppConfig;
import app.dialog.EditTextDialog;
import app.model2.TokenHolder;
import app.network.RequestBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends KXActivity {
    public static final String TAG = "AboutActivity";

    public TextView titleView;
    public ImageView backButton;
    public ImageButton avatarButton;
    public Button changeAvatarButton;

    public TextView nameView;
    public EmoticonsTextView signatureView;
    public TextView genderView;
    public TextView dateView;
    public TextView usernameView;
    public TextView locationView;
    public ImageView pushSwitch;

    public ImageView usernameIcon;
    public ImageView genderIcon;
    public ImageView dateIcon;
    public ImageView countryIcon;

    public LinearLayout logoutLayout;
    /**
     * Taken from the launching intent in loadProfile.
     */
    public String uid;
    /** Where AvatarChangeClickListener asked the camera to write its picture (request 7). */
    public Uri captureUri;

    public static ImageView getPushSwitch(AboutActivity activity) {
        return activity.pushSwitch;
    }

    public static TextView getNameView(AboutActivity activity) {
        return activity.nameView;
    }

    public static EmoticonsTextView getSignatureView(AboutActivity activity) {
        return activity.signatureView;
    }

    public static TextView getGenderView(AboutActivity activity) {
        return activity.genderView;
    }

    public static TextView getDateView(AboutActivity activity) {
        return activity.dateView;
    }

    public static TextView getUsernameView(AboutActivity activity) {
        return activity.usernameView;
    }

    public static TextView getLocationView(AboutActivity activity) {
        return activity.locationView;
    }


    public static ImageButton getAvatarButton(AboutActivity activity) {
        return activity.avatarButton;
    }

    public static String getTag() {
        return TAG;
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_btn_back);
        titleView = (TextView) findViewById(R.id.about_title);
        avatarButton = (ImageButton) findViewById(R.id.about_avatar);
        changeAvatarButton = (Button) findViewById(R.id.about_avatar_change);
        nameView = (TextView) findViewById(R.id.about_name);
        signatureView = (EmoticonsTextView) findViewById(R.id.about_signature);
        genderView = (TextView) findViewById(R.id.about_gender);
        dateView = (TextView) findViewById(R.id.about_date);
        usernameView = (TextView) findViewById(R.id.about_username);
        locationView = (TextView) findViewById(R.id.about_location);

        usernameIcon = (ImageView) findViewById(R.id.edit_username_icon);
        genderIcon = (ImageView) findViewById(R.id.edit_gender_icon);
        dateIcon = (ImageView) findViewById(R.id.edit_date_icon);
        countryIcon = (ImageView) findViewById(R.id.edit_country_icon);
        logoutLayout = (LinearLayout) findViewById(R.id.btn_logout);

        pushSwitch = (ImageView) findViewById(R.id.setting_push_open_switch);
        // The push setting is kept in the "MAIN" preferences under "push_open" and reads as true
        // when nothing is stored yet. The Boolean is also set as the view's tag, next to the
        // matching switch image.
        boolean pushOpen = getSharedPreferences("MAIN", 0).getBoolean("push_open", true);
        pushSwitch.setTag(pushOpen);
        pushSwitch.setImageResource(pushOpen ? R.drawable.setting_switch_open : R.drawable.setting_switch_close);
    }

    public final void loadProfile() {
        // The request below asks for the signed-in user's id from UserSession; this extra is only
        // kept in the field.
        uid = getIntent().getStringExtra("uid");
        Map<String, String> params = new HashMap<>();
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.userInfoUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        // The reply goes to ProfileLoadCallback, which is given this activity.
        builder.send(new ProfileLoadCallback(this));
    }

    public final void initListeners() {
        // Each listener gets the activity so it can call back into it. This must run after
        // initViews, because the icon and view fields used here are set there.
        findViewById(R.id.setting_push_open).setOnClickListener(new PushSwitchClickListener(this));
        findViewById(R.id.click_rate_me).setOnClickListener(new StoreLinkClickListener(this));
        findViewById(R.id.click_share_friend).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.click_version_name).setOnClickListener(new EmptyClickListener(this));
        findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
        usernameIcon.setOnClickListener(new UsernameEditClickListener(this));
        genderIcon.setOnClickListener(new GenderClickListener(this));
        dateIcon.setOnClickListener(new BirthdayPickerClickListener(this));
        signatureView.setOnClickListener(new AboutSignatureEditListener(this));
        backButton.setOnClickListener(new AboutCloseListener(this));
        changeAvatarButton.setOnClickListener(new AvatarChangeClickListener(this));
        countryIcon.setOnClickListener(new CountryPickerClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK skips all handling and goes straight to the parent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes: 1 is a new signature, 7 a camera capture, 8 a gallery pick and 9
                // the crop that cropImage starts. Both 7 and 8 lead to the crop and then to case 9.
                case 1: {
                    if (data == null)
                        break;

                    String key = data.getStringExtra("signature");
                    signatureView.setText(key);
                    // The new signature is also posted on the default EventBus inside a
                    // TokenHolder, for any subscriber.
                    EventBus.getDefault().post(new TokenHolder(key));
                    break;
                }
                case 7: {
                    // captureUri has to be set before the camera starts. If it is null, the
                    // capture is dropped with only a log line.
                    if (captureUri == null) {
                        Log.d("UserProfileActivity", "camera capture fail");
                        break;
                    }

                    // The camera writes the image to the Uri it was given in EXTRA_OUTPUT and
                    // returns no Uri itself; the gallery result carries it as the data Uri.
                    cropImage(captureUri, 144);
                    break;
                }
                case 8: {
                    if (data == null) {
                        break;
                    }

                    cropImage(data.getData(), 144);
                    break;
                }
                case 9: {
                    if (data == null)
                        break;

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop returns the file of the cropped image under "path". It is sent
                        // as PNG, which ignores the quality value of 100, and named after the
                        // user, e.g. "u_42.png" for id 42.
                        Bitmap bitmap = BitmapFactory.decodeFile(extras.getString("path"));
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        uploadAvatar(byteArrayOutputStream.toByteArray(), "u_" + UserSession.fromCurrentUser().getUserId() + ".png");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // The parent gets every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be inflated before views are bound, and views must be
        // bound before listeners attach or the profile reply can fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initViews();
        initListeners();
        loadProfile();
        afterCreate();
    }

    /**
     * Static bridges for the listener classes. This form reads the new value from the dialog's
     * input text, and the other form takes the value directly.
     */
    public static void updatePropWithView(AboutActivity about, String prop, TextView view, EditTextDialog dialog) {
        about.saveProperty(prop, view, dialog);
    }

    public static void updateProp(AboutActivity about, String prop, String value) {
        about.saveStringProperty(prop, value);
    }

    /**
     * Sends the dialog's current text as the new value of prop. SettingSaveCallback is given the
     * view, the dialog and prop to deal with the reply.
     */
    public final void saveProperty(String prop, TextView view, EditTextDialog dialog) {
        RequestBuilder builder;
        builder = new RequestBuilder(AppConfig.ApiUrls.updateUserUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        builder.addParam("prop", prop);
        builder.addParam("v", dialog.getInputText());

        builder.send(new SettingSaveCallback(this, view, dialog, prop));
    }

    /**
     * The same request as saveProperty, except that the value is given directly. ValueSaveCallback
     * is given prop and value.
     */
    public final void saveStringProperty(String prop, String value) {
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.updateUserUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        builder.addParam("prop", prop);
        builder.addParam("v", value);
        builder.send(new ValueSaveCallback(this, prop, value));
    }

    /**
     * The file is saved in the background through the Parse SDK. The callback is handed the same
     * ParseFile instance that is being saved.
     */
    public final void uploadAvatar(byte[] avatarBytes, String fileName) {
        ParseFile parseFile = new ParseFile(fileName, avatarBytes);
        parseFile.saveInBackground(new AvatarUploadCallback(this, parseFile));
    }

    /**
     * Opens the app's crop screen on the image. Its file comes back under "path", with request
     * code 9.
     */
    public final void cropImage(Uri uri, int size) {
        Intent intent = new Intent(this, ImageFilterCropActivity.class);
        intent.putExtra("path", uri);
        startActivityForResult(intent, 9);
    }
}
