/*
 * Shows a user profile through UserProfileFragment, turns the share and collect slots into
 * settings and chat buttons, and saves a wallpaper the user picked. The picker's result comes back
 * through onActivityResult, which sends the chosen "wid" to the server with the signed-in user's
 * id.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import app.ui.action.ChatOpenClickListener;
import app.ui.action.NoOpResponseCallback;
import app.ui.action.ProfileSettingsClickListener;
import app.config.AppConfig;
import app.ui.list.BaseFragment;
import app.ui.list.UserProfileFragment;
import promo.app.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile of the user in the "uid" extra (the signed-in user without it), shown by
 * UserProfileFragment. The fragment sets the title once the profile has loaded.
 */
public class UserProfileActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // The share slot opens the settings and the collect slot, with a message icon, the chat.
        final ImageView settingsButton = (ImageView) findViewById(R.id.detail_menu_share);
        // A platform drawable, not one of the app's, serves as the settings icon.
        settingsButton.setImageResource(android.R.drawable.ic_menu_preferences);
        settingsButton.setOnClickListener(new ProfileSettingsClickListener(this));

        final ImageView chatButton = (ImageView) findViewById(R.id.detail_menu_collect);
        chatButton.setImageResource(R.drawable.ic_message_white_24dp);
        chatButton.setOnClickListener(new ChatOpenClickListener(this));
    }

    @Override
    public BaseFragment createFragment() {
        return new UserProfileFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first, so the base class still sees every result, code 0 included.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the wallpaper picker; its "wid" is saved for the signed-in user.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getStringExtra("wid") != null) {
            Map<String, String> params = new HashMap<>();
            // The signed-in user's id, not the "uid" extra, so the wallpaper goes to that user
            // even when another profile is open.
            params.put("uid", UserSession.fromCurrentUser().getUserId());
            params.put("wid", data.getStringExtra("wid"));
            // The reply goes to NoOpResponseCallback; nothing here waits for it or updates the
            // screen.
            AppGlobals.request(AppConfig.ApiUrls.saveWallUrl, params, new NoOpResponseCallback(this));
        }
    }
}
