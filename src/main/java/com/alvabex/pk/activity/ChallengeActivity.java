/*
 * Screen for setting up a challenge. It shows the chosen game's name, best score and image, a row
 * of selected friends' avatars ending in an add button, and entry, pot and try-count values edited
 * through listener classes. The selected friends live in the shared AppGlobals.selectedFriends
 * map, keyed by uid, so they outlast this screen. A friend passed in the intent is added to that
 * map. loadFriends requests the user's games, either for the given tag or the last one, and
 * ChallengeLoadCallback handles the reply. The static accessors let the listener and callback
 * classes read and set fields.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Game;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.ui.action.ChallengeFriendsListener;
import app.ui.action.ChallengeLoadCallback;
import app.ui.action.ChallengeSubmitListener;
import app.ui.action.EntryClickListener;
import app.ui.action.FinishClickListener;
import app.ui.action.PotClickListener;
import app.ui.action.SelectGameClickListener;
import app.ui.action.TryNumClickListener;
import app.config.AppConfig;
import app.network.RequestBuilder;
import app.util.AppHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeActivity extends KXActivity {

    public TextView gameNameView;
    public TextView bestScoreView;
    public ImageView avatarView;
    public LinearLayout friendsListLayout;
    public LinearLayout sendChallengeLayout;
    public TextView entryView;
    public TextView potView;
    public TextView tryNumView;

    public ImageView editEntry;
    public ImageView editPot;
    public ImageView editTryNum;

    public ImageView backButton;

    /**
     * gameId is set from the picked game's tag in onActivityResult, while gameTag holds the tag
     * passed in when the screen starts.
     */
    public String gameId = null;
    public String gameTag = null;
    public int entryCost = 0;
    // One day, in seconds.
    public long challengeDuration = 86400L;

    public static TextView getGameNameView(ChallengeActivity activity) {
        return activity.gameNameView;
    }

    public static TextView getBestScoreView(ChallengeActivity activity) {
        return activity.bestScoreView;
    }

    public static ImageView getAvatarView(ChallengeActivity activity) {
        return activity.avatarView;
    }

    public static LinearLayout getSendChallengeLayout(ChallengeActivity activity) {
        return activity.sendChallengeLayout;
    }

    public static String getGameId(ChallengeActivity activity) {
        return activity.gameId;
    }

    public static String setGameId(ChallengeActivity activity, String value) {
        activity.gameId = value;
        return value;
    }

    public static int setEntryCost(ChallengeActivity activity, int value) {
        activity.entryCost = value;
        return value;
    }

    public static int getEntryCost(ChallengeActivity activity) {
        return activity.entryCost;
    }

    public static long getChallengeDuration(ChallengeActivity activity) {
        return activity.challengeDuration;
    }

    public static TextView getEntryView(ChallengeActivity activity) {
        return activity.entryView;
    }

    public static TextView getPotView(ChallengeActivity activity) {
        return activity.potView;
    }

    public static TextView getTryNumView(ChallengeActivity activity) {
        return activity.tryNumView;
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_btn_back);

        gameNameView = (TextView) findViewById(R.id.gamename);
        bestScoreView = (TextView) findViewById(R.id.bestscore);
        avatarView = (ImageView) findViewById(R.id.about_avatar);
        friendsListLayout = (LinearLayout) findViewById(R.id.selectfriends_list);
        sendChallengeLayout = (LinearLayout) findViewById(R.id.send_challenge_btn);
        entryView = (TextView) findViewById(R.id.entry_text);
        potView = (TextView) findViewById(R.id.pot_text);
        tryNumView = (TextView) findViewById(R.id.trynum_text);

        editEntry = (ImageView) findViewById(R.id.edit_entry);
        editPot = (ImageView) findViewById(R.id.edit_pot);
        editTryNum = (ImageView) findViewById(R.id.edit_trynum);
    }

    public final ImageView createAvatarView() {
        ImageView view = new ImageView(ChallengeActivity.this);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each avatar is 30 dp square in pixels, for
        // example 90 px at density 3.0. The padding is 4 raw pixels.
        float finalSize = TypedValue.applyDimension(1, 30, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) finalSize, (int) finalSize);
        view.setLayoutParams(params);
        view.setPadding(4, 4, 4, 4);
        return view;
    }

    public final void loadFriends() {
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.getMyGamesUrl);
        // With a tag, the request asks for that game. Without one, it sends "q" as "last" instead.
        if (gameTag != null) {
            builder.addParam("gametag", gameTag);
        } else {
            builder.addParam("q", "last");
        }
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        builder.send(new ChallengeLoadCallback(this));

        // Process input parameters
        String selectedUid = getIntent().getStringExtra("uid");
        String selectedName = getIntent().getStringExtra("name");
        String selectedAvatar = getIntent().getStringExtra("avatar");
        // String.valueOf turns a missing avatar extra into the text "null", while the name is
        // stored as it came, even if null.
        Map<String, String> m = new HashMap<>();

        if (selectedUid != null) {
            m.put("uid", selectedUid);
            m.put("name", selectedName);
            m.put("avatar", String.valueOf(selectedAvatar));
            // A put under a uid that is already present replaces the earlier entry, so each friend
            // is shown once.
            AppGlobals.selectedFriends.put(selectedUid, m);
        }
        refreshFriendList();
    }

    public final void refreshFriendList() {
        // The row is rebuilt from scratch on each call, in the order the shared map iterates.
        friendsListLayout.removeAllViews();

        List<String> usedFriendList = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> friend : AppGlobals.selectedFriends.entrySet()) {
            ImageView friendView = createAvatarView();
            Map<String, String> friendInfo = friend.getValue();
            ImageLoader.getInstance().displayImage(
                    AppHelper.getAbsoluteUrl(friendInfo.get("avatar")),
                    friendView,
                    AppConfig.iconLoadingOptions
            );
            friendsListLayout.addView(friendView);
            friendsListLayout.invalidate();
            // Record used friends.
            usedFriendList.add(friendInfo.get("uid"));
        }
        // The selected uids are kept as a tag on the row layout, so code holding the layout can
        // read the current selection.
        friendsListLayout.setTag(R.id.view_tag_friendids, usedFriendList);

        // Add the add-friend button.
        ImageView addButton = createAvatarView();
        addButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gifts_add));
        // The add button is always the last child, after every friend avatar.
        friendsListLayout.addView(addButton);
        friendsListLayout.invalidate();
    }

    public final void initListeners() {
        sendChallengeLayout.setOnClickListener(new ChallengeSubmitListener(this));
        // The click listener is on the whole row layout, and the avatar views get no listener of
        // their own.
        friendsListLayout.setOnClickListener(new ChallengeFriendsListener(this));
        avatarView.setOnClickListener(new SelectGameClickListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));

        editEntry.setOnClickListener(new EntryClickListener(this));
        editPot.setOnClickListener(new PotClickListener(this));
        editTryNum.setOnClickListener(new TryNumClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Case 6 redraws the row from the shared map.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6: {
                    if (resultCode != RESULT_OK) {
                        break;
                    }

                    refreshFriendList();
                    break;
                }
                case 20: {
                    // The result intent must carry a Parcelable Game under "game".
                    Game game = data.getParcelableExtra("game");
                    // gameId takes the game's tag. entryCost and the best-score label are both
                    // filled from getBestScore().
                    this.gameId = game.getGameTag();
                    this.entryCost = game.getBestScore();
                    this.gameNameView.setText(StringUtils.formatText(game.getGameName()));
                    this.bestScoreView.setText(String.valueOf(game.getBestScore()));
                    // The game's image URL comes from its tag through AppHelper.getImageUrl.
                    ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(game.getGameTag()), this.avatarView,
                            AppConfig.iconLoadingOptions);
                    break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // gameTag has to be read before loadFriends, which uses it to build the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_arena_player_create);
        gameTag = getIntent().getStringExtra("gametag");
        initViews();
        initListeners();
        loadFriends();
        afterCreate();
    }
}
