/*
 * Shows a grid of avatars and names for a user's friends or for their visitors. onCreate binds the
 * views, attaches the back and item-click listeners, then sends a network request whose result
 * goes to FriendListCallback. The adapter reads the friends list by reference, and the static
 * accessors expose that list and the adapter to those listener and callback classes. The user id
 * comes from the "uid" extra, or from the current session when that extra is absent, and the
 * "type" extra chooses the endpoint.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import promo.app.UserSession;
import app.ui.action.FriendProfileClickListener;
import app.ui.action.FriendListCallback;
import app.ui.action.FriendsCloseListener;
import app.config.AppConfig;
import app.model.UserInfo;
import app.network.RequestBuilder;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends KXActivity {
    public ImageView backButton;
    public TextView titleView;
    public GridView friendsGrid;
    public TextView emptyView;
    /**
     * Backing list for the adapter. It starts empty, so the grid shows no cells until something
     * fills it, and the adapter reads this same list object on every call.
     */
    public List<UserInfo> friends = new ArrayList<>();
    public FriendAdapter adapter;

    // Accessors used by the screen's listeners and callbacks
    public static List<UserInfo> getFriends(FriendsActivity activity) {
        return activity.friends;
    }

    public static FriendAdapter getAdapter(FriendsActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_activity);

        // Order matters: setListeners and initData both use views that initViews looks up, and
        // initData needs friendsGrid before it can attach the adapter.
        initViews();
        setListeners();
        initData();
        afterCreate();
    }

    public final void initData() {
        // A missing "uid" means the signed-in user's own list is loaded. A missing "type" gives
        // null, which selects the friends endpoint.
        String userId = getIntent().getStringExtra("uid");
        String feedType = getIntent().getStringExtra("type");

        loadFriends(
                userId == null ? UserSession.fromCurrentUser().getUserId() : userId,
                feedType);

        // The adapter holds no data of its own and reads friends each time the grid asks, so
        // attaching it after the request is sent still shows whatever the list holds at that
        // point.
        adapter = new FriendAdapter();
        friendsGrid.setAdapter(adapter);
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_btn_back);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        friendsGrid = (GridView) findViewById(R.id.friends_display);
        emptyView = (TextView) findViewById(R.id.friends_nodisplay);
    }

    public final void setListeners() {
        backButton.setOnClickListener(new FriendsCloseListener(this));
        friendsGrid.setOnItemClickListener(new FriendProfileClickListener(this));
    }

    public final void loadFriends(String userId, String feedType) {
        String url = AppConfig.ApiUrls.getBuddyUrl;
        // Only the exact string "visitors" switches the endpoint. Any other value, null included,
        // loads friends, and the same type is handed on to the callback.
        if ("visitors".equals(feedType)) {
            url = AppConfig.ApiUrls.getVisitorUrl;
        }

        RequestBuilder builder = new RequestBuilder(url);
        builder.addParam("uid", String.valueOf(userId));
        builder.send(new FriendListCallback(this, feedType));
    }

    public class FriendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return FriendsActivity.this.friends.size();
        }

        @Override
        public Object getItem(int i) {
            return FriendsActivity.this.friends.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an id only identifies a user while the list order
            // stays the same.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so views are looked up and
            // sized only when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(FriendsActivity.this)
                        .inflate(R.layout.friends_activity_item, null);

                holder = new ViewHolder();
                holder.avatar = (ImageView) view.findViewById(R.id.friends_item_avatar);
                // 40 dp, converted to pixels for this density, is taken off the screen width
                // before the rest is split into four square cells. For example, a 1080 px screen
                // at density 3 loses 120 px, so each avatar is (1080 - 120) / 4 = 240 px on each
                // side.
                int factor = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        40.0F,
                        FriendsActivity.this.getResources().getDisplayMetrics());

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                // screenWidth is measured in KXActivity.onCreate, which has already run by the
                // time the grid builds rows.
                lp.width = (FriendsActivity.this.screenWidth - factor) / 4;
                lp.height = (FriendsActivity.this.screenWidth - factor) / 4;
                holder.avatar.setLayoutParams(lp);

                holder.nameView = (TextView) view.findViewById(R.id.friends_item_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            UserInfo info = FriendsActivity.this.friends.get(i);

            // The stored avatar path is turned into an absolute URL and loaded into this row's
            // ImageView with the shared icon options.
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(info.getAvatarUrl()),
                    holder.avatar, AppConfig.iconLoadingOptions);

            holder.nameView.setText(info.getName());

            return view;
        }

        /**
         * Caches a row's avatar and name views. It is stored as the row's tag so recycled rows
         * skip the findViewById calls.
         */
        class ViewHolder {
            public ImageView avatar;
            public TextView nameView;
        }
    }
}
