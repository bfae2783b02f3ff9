/*
 * Screen state lives in two view tags and one global map. The gift view's tag holds the chosen
 * gift id, the friends view's tag holds the list of chosen uids, and AppGlobals.selectedFriendsAlt
 * holds the chosen friends. onCreate finds the views, wires the listeners, seeds the friend
 * selection from the intent and draws it. onActivityResult updates the gift or redraws the friends
 * when a picker returns OK.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.GiftResult;

import app.main.AppGlobals;
import app.ui.action.GiftMessageWatcher;
import app.ui.action.SelectFriendsClickListener;
import app.ui.action.SelectGiftClickListener;
import app.ui.action.SendGiftCancelClickListener;
import app.ui.action.SendGiftClickListener;
import app.config.AppConfig;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift sending screen: pick a gift (SelectGiftActivity, request 5) and friends
 * (SelectFriendsActivity with copy type 0, request 6), then send. A user passed as "uid",
 * "username" and "avatar" is preselected.
 */
public class SendGiftActivity extends KXActivity {
    /**
     * Looked up once in initViews; initListeners must run after that because it dereferences them.
     */
    public ImageView backButton;
    public ImageView giftView;
    public TextView giftNameView;
    public LinearLayout friendsView;
    public EditText messageView;
    public View expandView;
    public View sendButton;

    /**
     * Static accessors for the listeners. The chosen gift's gid is the gift view's view_tag_gift
     * tag, and the chosen friends' uids are the friends view's view_tag_friendids tag.
     */
    public static boolean isGiftSelected(SendGiftActivity activity) {
        // Stays false until onActivityResult stores a gift id for request 5.
        return activity.giftView.getTag(R.id.view_tag_gift) != null;
    }

    public static ImageView getGiftView(SendGiftActivity activity) {
        return activity.giftView;
    }

    public static LinearLayout getFriendsView(SendGiftActivity activity) {
        return activity.friendsView;
    }

    public static EditText getMessageView(SendGiftActivity activity) {
        return activity.messageView;
    }

    public static View getExpandView(SendGiftActivity activity) {
        return activity.expandView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up ids, and loadFriends must follow
        // initViews because refreshFriendList fills friendsView.
        setContentView(R.layout.sendgift_activity);
        initViews();
        initListeners();
        loadFriends();
        // The screen view is logged last, after the screen is built.
        afterCreate();
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_btn_back);
        ((TextView) findViewById(R.id.title_bar_title)).setText(R.string.header_btn_sendgift);
        giftView = (ImageView) findViewById(R.id.sendgift_add_gift);
        giftNameView = (TextView) findViewById(R.id.tip_gift_name);
        friendsView = (LinearLayout) findViewById(R.id.sendgift_friends);
        messageView = (EditText) findViewById(R.id.sendgift_message);
        expandView = findViewById(R.id.sendgift_expand);
        sendButton = findViewById(R.id.send_gift_btn);
    }

    public final void initListeners() {
        backButton.setOnClickListener(new SendGiftCancelClickListener(this));
        giftView.setOnClickListener(new SelectGiftClickListener(this));
        friendsView.setOnClickListener(new SelectFriendsClickListener(this));
        messageView.addTextChangedListener(new GiftMessageWatcher(this));
        sendButton.setOnClickListener(new SendGiftClickListener(this));
    }

    /**
     * A user passed in the intent is preselected in AppGlobals.selectedFriendsAlt, the selection
     * of copy type 0, keyed by uid, with the same entries as ChallengeActivity's. The picks of an
     * earlier screen don't carry over.
     */
    public final void loadFriends() {
        // Cleared first, so when the screen opens the map holds at most the one user from the
        // intent.
        AppGlobals.selectedFriendsAlt.clear();
        String selectedUid = getIntent().getStringExtra("uid");
        if (selectedUid != null) {
            // Example: uid "42" with no avatar extra stores avatar "null", because String.valueOf
            // of a null String gives "null"; a missing username stores null.
            Map<String, String> m = new HashMap<>();
            m.put("uid", selectedUid);
            m.put("name", getIntent().getStringExtra("username"));
            m.put("avatar", String.valueOf(getIntent().getStringExtra("avatar")));
            // A later put for the same uid replaces this entry.
            AppGlobals.selectedFriendsAlt.put(selectedUid, m);
        }
        refreshFriendList();
    }

    /**
     * Rebuilds the row from AppGlobals.selectedFriendsAlt, one 30 dp avatar per friend, then the
     * add button.
     */
    public final void refreshFriendList() {
        friendsView.removeAllViews();
        // 30 dp converted to pixels for this screen's density, e.g. 90 px at density 3.0; the cast
        // truncates toward zero.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

        List<String> friendIds = new ArrayList<>();
        // friendIds is rebuilt together with the avatars, so the tag lists exactly the friends
        // shown.
        for (Map<String, String> friendInfo : AppGlobals.selectedFriendsAlt.values()) {
            ImageView friendView = new ImageView(this);
            friendView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Padding is in raw pixels, not dp, so it looks thinner on dense screens.
            friendView.setPadding(4, 4, 4, 4);
            // Each avatar path is made an absolute URL; the image loader fills the view
            // asynchronously with the shared icon options.
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(friendInfo.get("avatar")), friendView,
                    AppConfig.iconLoadingOptions);
            friendsView.addView(friendView);
            friendIds.add(friendInfo.get("uid"));
        }
        // A new list is stored on each refresh, so a reader that holds an older list does not see
        // later changes.
        friendsView.setTag(R.id.view_tag_friendids, friendIds);

        // The add button always comes last; with no friends chosen it is the only child.
        ImageView addButton = new ImageView(this);
        addButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        addButton.setPadding(4, 4, 4, 4);
        // The drawable is decoded into a new Bitmap on every refresh.
        addButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gifts_add));
        friendsView.addView(addButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing; the super call below still runs for every result.
        if (resultCode == RESULT_OK) {
            // The data null check guards the gift case, but the gift is used unchecked, so the
            // picker must return a GiftResult under "result".
            if (requestCode == 5 && data != null) {
                GiftResult gift = data.getParcelableExtra("result");
                // Storing the gift id as the tag makes isGiftSelected true from now on.
                giftView.setTag(R.id.view_tag_gift, gift.getGiftId());
                ImageLoader.getInstance().displayImage(AppHelper.getGiftImageUrl(gift.getGiftId()), giftView,
                        AppConfig.iconLoadingOptions);
                giftNameView.setText(gift.getGiftName());
            } else if (requestCode == 6) {
                // Request 6 ignores data and redraws from AppGlobals.selectedFriendsAlt, so the
                // friends picker's choice reaches this screen only through that map.
                refreshFriendList();
            }
        }
        // Passing every result to super lets the activity's fragments receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
