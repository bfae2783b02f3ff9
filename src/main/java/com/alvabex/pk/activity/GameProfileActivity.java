/*
 * Hosts a GameProfileFragment under a title bar with back, share and feed actions, for the game
 * given by the "gametag" extra. When an activity started with request code 22 returns, a paged
 * list fragment in the placeholder reloads. The "extra" intent string holds a JSON object, and
 * putJsonExtra merges single keys into it, so several values travel as one string extra on this
 * activity's intent.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvabex.pk.R;

import app.ui.action.GameFeedClickListener;
import app.ui.action.GameProfileBackListener;
import app.ui.action.GameShareClickListener;
import app.config.AppConfig;
import app.ui.list.BaseFragment;
import app.ui.list.BasePagedListFragment;
import app.ui.list.GameProfileFragment;

import org.json.JSONObject;

public class GameProfileActivity extends BaseFunctionActivity {

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initTitleBar() {
        ((TextView)
                findViewById(R.id.title_bar_title)).setText(getTitleText());

        String gameTag = getIntent().getStringExtra("gametag");
        findViewById(R.id.title_bar_btn_back).setOnClickListener(new GameProfileBackListener(this));

        // When the shown game is the one stored as the session key at launch, the back button is
        // hidden and this screen acts as the app's home.
        if (gameTag != null && AppConfig.Session.sessionKey != null
                && gameTag.equals(AppConfig.Session.sessionKey)) {
            findViewById(R.id.title_bar_btn_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title_bar_btn_back).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.detail_menu_share)
                .setOnClickListener(new GameShareClickListener(this, gameTag));

        // The collect slot is reused as a feed button by swapping its icon and its listener.
        final ImageView feedButton = (ImageView) findViewById(R.id.detail_menu_collect);

        feedButton.setImageResource(R.drawable.ic_message_white_24dp);
        feedButton.setOnClickListener(new GameFeedClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 22) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
            // Only a paged list fragment in the placeholder can reload. Any other fragment, or
            // none, is left untouched.
            if (fragment != null && fragment instanceof BasePagedListFragment) {
                ((BasePagedListFragment) fragment).reload();
            }
        }
    }

    @Override
    public BaseFragment createFragment() {
        return new GameProfileFragment();
    }

    @Override
    public void onBackPressed() {
        String target = getIntent().getStringExtra("from");
        // When opened with "from" set to "launch", back starts MainActivity instead of using the
        // default back handling.
        if (target != null && "launch".equals(target)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    public void setQuest(String quest) {
        putJsonExtra("quest", quest);
    }

    public void putJsonExtra(String name, Object value) {
        // An absent extra starts a new object. An existing one keeps its other keys, and a
        // repeated name is overwritten, so {"a":1} plus ("quest","q") becomes {"a":1,"quest":"q"}.
        // A parse failure is only printed, and the extra stays as it was.
        String extra = getIntent().getStringExtra("extra");
        try {
            JSONObject json;
            if (extra == null) {
                json = new JSONObject();
            } else {
                json = new JSONObject(extra);
            }

            json.put(name, value);

            getIntent().putExtra("extra", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
