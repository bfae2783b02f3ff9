/*
 * Builds a user profile screen as a list of typed rows from one response, for the signed-in user
 * (no "uid" extra, or the user's own id) or for another user. onCreate reads the "uid" intent
 * extra into userId and logs a view event. onCreateView prepares a hidden action button whose view
 * tag, 1, 2 or 3, reaches FriendButtonClickListener with the button. parseItems adds the profile,
 * shop, gift, friend, game, visitor, arena and blog rows, updates the title and the button, and
 * starts a blog request.
 */
package app.ui.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import promo.app.UserSession;
import app.config.AppConfig;
import app.model.ActionItem;
import app.model.Padding;
import app.network.RequestBuilder;
import app.feed.ActionClickListener;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;

public class UserProfileFragment extends BaseRefreshFragment {

    public FrameLayout rootView;
    /**
     * Null means the signed-in user's own profile; onCreate sets it from the intent.
     */
    public String userId = null;

    public static String getUserId(UserProfileFragment fragment) {
        return fragment.userId;
    }

    @Override
    public BaseListAdapter createAdapter() {
        adapter = new ActionClickListener();
        return adapter;
    }

    @Override
    public String getApiPath() {
        // Without a uid the plain profile URL is used; uid "42" gives userProfileUrl + "?oid=42".
        String uid = getActivity().getIntent().getStringExtra("uid");
        if (uid == null) {
            return AppConfig.ApiUrls.userProfileUrl;
        } else {
            return AppConfig.ApiUrls.userProfileUrl + "?oid=" + uid;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getActivity().getIntent().getStringExtra("uid");
        Map<String, String> params = new HashMap<>();
        // Falls back to the current session's id, so the event always carries a uid.
        params.put("uid", userId != null ? userId : UserSession.fromCurrentUser().getUserId());
        trackEvent("userprofile", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_userprofile, container, false);
        //bind action button
        final TextView mActionButton = (TextView) rootView.findViewById(R.id.btn_action);
        // Counts as the user's own profile both when uid is absent and when it equals the
        // session's id.
        if (userId == null || userId.equals(UserSession.fromCurrentUser().getUserId())) {
            mActionButton.setText(R.string.btn_challenge);
            mActionButton.setTag(R.id.view_tag_index, 1);
        } else {
            //Other user
            mActionButton.setText(R.string.btn_addfriend);
            mActionButton.setTag(R.id.view_tag_index, 2);
        }
        //hidden on start
        mActionButton.setVisibility(View.GONE);
        mActionButton.setOnClickListener(new FriendButtonClickListener(this, mActionButton));
        return rootView;
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject json) {
        try {
            int status = json.optInt("status");
            if (status == 1) {
                hasNextPage = json.optBoolean("hasNextPage");
                List<FeedViewFactory> itemList = new ArrayList<>();

                //first item is the user profile
                JSONObject profile = json.optJSONObject("userprofile");
                FeedViewFactory item = new FeedViewFactory();
                item.itemType = 10;
                // The title view belongs to the activity, not to rootView.
                TextView headTitle = (TextView) getActivity().findViewById(R.id.title_bar_title);
                if (userId == null || userId.equals(UserSession.fromCurrentUser().getUserId())) {
                    // The "editable" flag is added to the profile payload only for the user's own
                    // profile.
                    profile.put("editable", true);
                    headTitle.setText(getActivity().getString(R.string.main_tab_title_me));
                } else {
                    headTitle.setText(profile.optString("username"));
                }
                item.payload = profile;
                itemList.add(item);
                //switch action button to unfollow when already a friend
                if (json.optBoolean("is_friend", false)) {
                    TextView mActionButton = (TextView) rootView.findViewById(R.id.btn_action);
                    mActionButton.setTag(R.id.view_tag_index, 3);
                    mActionButton.setText(R.string.btn_unfollow);
                }

                boolean mShouldShowShop = json.optBoolean("shop", false);
                // The shop row needs both the server's "shop" flag and the user's own profile.
                if (mShouldShowShop && (userId == null || userId.equals(UserSession.fromCurrentUser().getUserId()))) {
                    FeedViewFactory shopItem = new FeedViewFactory();
                    shopItem.itemType = 35;
                    // ShopButtonListener receives the whole response.
                    shopItem.payload = new ActionItem(this.getString(R.string.message_shop), new ShopButtonListener(this, json));
                    itemList.add(shopItem);
                }

                //send gift section
                Padding giftHeader = new Padding(R.string.header_title_gifts, R.string.header_btn_sendgift, R.id.btn_send_gift);
                item = new FeedViewFactory();
                item.itemType = 2;
                item.payload = giftHeader;
                itemList.add(item);

                //list all gifts
                item = new FeedViewFactory();
                item.itemType = 28;
                // When "gifts" is absent, a null array is passed on as the payload.
                item.payload = json.optJSONArray("gifts");
                itemList.add(item);


                JSONArray friendArray;
                //friends
                friendArray = json.optJSONArray("friends");
                Padding friendHeader = new Padding(R.string.header_title_friends, R.string.header_btn_more, R.id.view_tag_friendids);
                item = new FeedViewFactory();
                item.itemType = 2;
                item.payload = friendHeader;
                itemList.add(item);

                // The friends header is always added, but the list row is added only when the
                // array has entries. A missing "friends" array throws here and ends the parse with
                // null.
                if (friendArray.length() > 0) {
                    item = new FeedViewFactory();
                    item.itemType = 16;
                    item.payload = friendArray;
                    itemList.add(item);
                }

                //games
                Padding gameHeader = new Padding(R.string.header_title_games, R.string.header_btn_more, R.id.view_tag_games);
                item = new FeedViewFactory();
                item.itemType = 2;
                item.payload = gameHeader;
                itemList.add(item);

                item = new FeedViewFactory();
                item.itemType = 15;
                item.payload = json.optJSONArray("games");
                item.label = "usergamescore";
                // The game row's extra holds the profile owner's id, falling back to the session's
                // id.
                item.extra = userId != null ? userId : UserSession.fromCurrentUser().getUserId();
                itemList.add(item);

                //visitors
                JSONArray visitors = json.optJSONArray("visitors");
                // Unlike friends and arenas, the whole visitors section, header included, is left
                // out when the array is empty.
                if (visitors.length() > 0) {
                    Padding visitorsHeader = new Padding(R.string.header_title_visitors, R.string.header_btn_more, R.id.view_tag_visitors);
                    item = new FeedViewFactory();
                    item.itemType = 2;
                    item.payload = visitorsHeader;
                    itemList.add(item);

                    //visitors list type
                    item = new FeedViewFactory();
                    item.itemType = 16;
                    item.label = "trackuser";
                    item.payload = visitors;
                    itemList.add(item);
                }



                //Arenas header title
                Padding headerModel = new Padding(R.string.header_title_pk, R.string.header_btn_more, R.id.view_tag_arenaid);
                item = new FeedViewFactory();
                item.itemType = 2;
                item.payload = headerModel;
                itemList.add(item);

                //put arena list item
                JSONArray arenaArray = json.optJSONArray("arenas");
                // As with friends, the arena header always shows, and the list row is added only
                // when the array has entries.
                if (arenaArray.length() > 0) {
                    item = new FeedViewFactory();
                    item.itemType = 39;
                    item.payload = arenaArray;
                    itemList.add(item);
                }

                //Blog header title
                headerModel = new Padding(R.string.header_title_latestnews, R.string.header_title_writerecord, R.id.view_tag_writerecord);
                item = new FeedViewFactory();
                item.itemType = 2;
                item.payload = headerModel;
                itemList.add(item);

                //Request blog record
                RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.getBlogsUrl);
                request.addParam("category", "user");
                request.addParam("owner", userId);
                // The callback gets the same itemList object that this method returns.
                request.send(new BlogLoadCallback(UserProfileFragment.this, itemList));

                //show action button
                rootView.findViewById(R.id.btn_action).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_action).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.layout_alpha_in));

                //other parse
                onExtraParsed(json);
                Log.d(getFragmentName(), "Data count:" + itemList.size() + ",hasNextPage:" + hasNextPage);
                // The retry counter is reset to 0 on every successful parse.
                retryTime = 0;
                return itemList;
            } else {
                // A status other than 1 logs the server's "msg" and falls through to the null
                // return.
                String errorMsg = json.optString("msg");
                Log.e(getFragmentName(), "Parse data failed, status code:" + status + ",msg:" + errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
