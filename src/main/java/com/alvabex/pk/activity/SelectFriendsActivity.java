/*
 * Shows the user's friends in a letter-sectioned list with checkboxes, starting from a selection
 * copied out of AppGlobals, and draws the current selection as a row of avatars above the list.
 * onCreate runs bindViews, then bindListeners, then initData, because each step uses the views or
 * data set up by the one before. The list is driven by three pieces of state that must agree:
 * friendsList gives the row count, sectionPositions holds each section's first row, and
 * friendsByLetter holds each section's rows under its title. Static getters expose these fields to
 * code holding an instance.
 */
package com.alvabex.pk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.dynamic.MyLetterListView;

import app.main.AppGlobals;
import promo.app.UserSession;
import app.ui.action.CancelSelectListener;
import app.ui.action.ConfirmSelectListener;
import app.ui.action.FriendCheckClickListener;
import app.ui.action.FriendItemClickListener;
import app.ui.action.FriendsLoadCallback;
import app.ui.action.LetterSelectListener;
import app.ui.action.SearchTextWatcher;
import app.config.AppConfig;
import app.model.UserInfo;
import app.network.RequestBuilder;
import app.util.AppHelper;
import app.util.NameIndexHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendsActivity extends KXActivity {

    public ImageView cancelButton;
    public ImageView submitButton;
    public EditText searchEdit;
    public ListView friendListView;
    public MyLetterListView letterListView;
    public LinearLayout avatarContainer;
    public NameIndexHelper contactAdapter;

    public FriendAdapter friendAdapter;
    /**
     * Read once from the "copyto" extra in onCreate; initData uses it to pick which global
     * selection to start from.
     */
    public int copyType;

    /**
     * Supplies only the adapter's row count; getView does not read its elements but takes each
     * row's user from friendsByLetter.
     */
    public List<UserInfo> friendsList = new ArrayList<UserInfo>();
    /**
     * Ascending first-row index of each section, parallel to sectionTitles; getSectionForPosition
     * binary-searches it, so it must stay sorted and start at 0 for every row to land in a
     * section.
     */
    public List<Integer> sectionPositions = new ArrayList<Integer>();
    public List<String> sectionTitles = new ArrayList<String>();

    /**
     * Current selection keyed by user id; refreshAvatars reads each value map's "avatar" URL, and
     * a row's checkbox is ticked when its user id is a key here.
     */
    public Map<String, Map<String, String>> friendsInfo = new HashMap<String, Map<String, String>>();

    /**
     * When this is not empty, loadFriends copies it and the two cached section lists into the
     * display lists instead of sending a request.
     */
    public List<UserInfo> cachedFriends = new ArrayList<UserInfo>();
    /**
     * Rows of each section keyed by the section title, in the order they occupy in the list;
     * getView indexes a list by the row's offset from its section start.
     */
    public Map<String, List<UserInfo>> friendsByLetter = new HashMap<String, List<UserInfo>>();

    public Map<String, Integer> letterIndex = new HashMap<String, Integer>();

    public List<String> cachedSectionTitles = new ArrayList<String>();

    public List<Integer> cachedSectionPositions = new ArrayList<Integer>();

    /**
     * Static getters hand out the activity's live fields, not copies, so a caller that changes
     * them changes what the list and avatar row show.
     */
    public static int getCopyType(SelectFriendsActivity activity) {
        return activity.copyType;
    }

    public static Map getFriendsInfo(SelectFriendsActivity activity) {
        return activity.friendsInfo;
    }

    public static List getFriendsList(SelectFriendsActivity activity) {
        return activity.friendsList;
    }

    public static List getSectionPositions(SelectFriendsActivity activity) {
        return activity.sectionPositions;
    }

    public static List getSectionTitles(SelectFriendsActivity activity) {
        return activity.sectionTitles;
    }

    public static FriendAdapter getFriendAdapter(SelectFriendsActivity activity) {
        return activity.friendAdapter;
    }

    public static void refreshAvatarsOf(SelectFriendsActivity activity) {
        activity.refreshAvatars();
    }

    public static ListView getFriendListView(SelectFriendsActivity activity) {
        return activity.friendListView;
    }

    public static NameIndexHelper getContactAdapter(SelectFriendsActivity activity) {
        return activity.contactAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectfriends_activity);
        // 传入的type值，0与其他值使用不同的已选好友集合
        copyType = getIntent().getIntExtra("copyto", 0);

        // bindListeners and initData both use the view fields set in bindViews, so this order must
        // hold; initData also draws into avatarContainer.
        bindViews();
        bindListeners();
        initData();

        afterCreate();
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // The result is set before finish so the calling activity receives RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {

        cancelButton = (ImageView) this.findViewById(R.id.selectfriends_cancel);
        submitButton = (ImageView) findViewById(R.id.selectfriends_submit);
        searchEdit = (EditText) findViewById(R.id.selectfriends_search);

        friendListView = (ListView) this.findViewById(R.id.selectfriends_display);
        letterListView = (MyLetterListView) this.findViewById(R.id.selectfriends_letter);

        avatarContainer = (LinearLayout) this.findViewById(R.id.selectfriends_list);
    }

    /**
     * 初始化好友头像图片
     */
    public final ImageView createAvatarView() {
        ImageView avatar = new ImageView(this);
        // 35 dp converted to pixels for this screen, e.g. 70 px at density 2.0, used for both
        // width and height; setPadding takes raw pixels, so the 4-pixel inset does not scale with
        // density.
        int dp35 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                .getDisplayMetrics());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dp35, dp35);
        avatar.setLayoutParams(params1);
        avatar.setPadding(4, 4, 4, 4);
        return avatar;
    }

    /**
     * 绑定事件
     */
    public final void bindListeners() {
        cancelButton.setOnClickListener(new CancelSelectListener(this));
        submitButton.setOnClickListener(new ConfirmSelectListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        friendListView.setOnItemClickListener(new FriendItemClickListener(this));
        letterListView.setOnTouchingLetterChangedListener(new LetterSelectListener(this));

    }

    /**
     * 好友列表加载
     */
    public final void loadFriends() {
        // 没有缓存的好友时向服务器请求，否则直接使用缓存
        if (cachedFriends.isEmpty()) {
            // Sends the current user's id to the buddy endpoint; FriendsLoadCallback receives the
            // reply.
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.getBuddyUrl);
            builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
            builder.send(new FriendsLoadCallback(this));
        } else {
            friendsList.addAll(cachedFriends);
            sectionPositions.addAll(cachedSectionPositions);
            sectionTitles.addAll(cachedSectionTitles);
        }
        // The adapter is attached in both branches; it shows as many rows as friendsList holds at
        // the time the list asks.
        friendAdapter = new FriendAdapter();
        friendListView.setAdapter(friendAdapter);
    }

    /**
     * 好友列表适配器
     */
    public class FriendAdapter extends BaseAdapter implements SectionIndexer {
        public final SelectFriendsActivity activity = SelectFriendsActivity.this;

        @Override
        public int getCount() {
            return friendsList.size();
        }

        @Override
        public Object getItem(int position) {
            return friendsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public TextView alphaText;
            public ImageView alphaLine;
            public ImageView avatarView;
            public TextView nameText;
            public ImageView statusIcon;
            public CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated rows are reused: the holder is kept as the view's tag so later binds skip
            // the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectFriendsActivity.this).inflate(
                        R.layout.selectfriends_activity_item, null);
                holder = new ViewHolder();
                holder.alphaText = (TextView) convertView.findViewById(R.id.selectfriends_item_alpha);
                holder.alphaLine = (ImageView) convertView
                        .findViewById(R.id.selectfriends_item_alpha_line);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.selectfriends_item_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.selectfriends_item_name);
                holder.statusIcon = (ImageView) convertView
                        .findViewById(R.id.selectfriends_item_status);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.selectfriends_item_style);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Finds the row's section and its place inside it: with section starts [0, 3, 7], row
            // 5 is in section 1, whose title picks the list in friendsByLetter, and 5 - 3 = 2 is
            // the index in that list.
            int sectionNumber = getSectionForPosition(position);
            String sectionName = sectionNumber < sectionTitles.size() ? sectionTitles
                    .get(sectionNumber) : sectionTitles.get(0);
            UserInfo info = friendsByLetter.get(sectionName).get(
                    position - getPositionForSection(sectionNumber));

            // Only a section's first row shows the letter header and divider; other rows hide
            // them, which also clears a header left on a recycled view.
            int curPos = getPositionForSection(sectionNumber);
            if (curPos == position) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaLine.setVisibility(View.VISIBLE);
                holder.alphaText.setText(sectionTitles.get(sectionNumber));
            } else {
                holder.alphaText.setVisibility(View.GONE);
                holder.alphaLine.setVisibility(View.GONE);
            }
            holder.nameText.setText(info.getName());
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(info.getAvatarUrl()),
                    holder.avatarView, AppConfig.iconLoadingOptions);
            holder.statusIcon.setVisibility(View.GONE);
            // The tick comes from friendsInfo rather than from the checkbox, so a recycled row
            // never keeps the previous friend's tick.
            if (friendsInfo.containsKey(info.getUserId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // 勾选框的点击事件
            holder.checkBox.setOnClickListener(new FriendCheckClickListener(this, info));
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Returns the stored first row of the section, or -1 for a section outside
            // sectionTitles.
            if (section >= 0 && section < sectionTitles.size()) {
                return sectionPositions.get(section);
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position >= 0 && position < friendsList.size()) {
                // binarySearch returns the index on an exact match and otherwise -(insertion
                // point) - 1; -n - 2 turns that into insertion point - 1, the last section that
                // starts before the row. With starts [0, 3, 7], row 7 gives 2, and row 5 gives -3,
                // then 3 - 2 = 1.
                int sectionNumber = Arrays.binarySearch(sectionPositions.toArray(), position);
                return sectionNumber >= 0 ? sectionNumber : -sectionNumber - 2;
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return sectionTitles.toArray();
        }

    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Type 0 starts from AppGlobals.selectedFriendsAlt; any other value starts from
        // AppGlobals.selectedFriends. putAll copies the mappings into this screen's own map. The
        // inner value maps are the same objects.
        if (copyType == 0) {
            // 这里有可能要判断是否为空
            friendsInfo.putAll(AppGlobals.selectedFriendsAlt);
        } else {
            // 这里有可能要判断是否为空
            friendsInfo.putAll(AppGlobals.selectedFriends);
        }
        contactAdapter = new NameIndexHelper(app);

        // Avatars are drawn before the list loads; both rely on the views from bindViews and the
        // selection copied above.
        refreshAvatars();
        loadFriends();
    }

    /**
     * 刷新头像列表内容以及布局
     */
    public final void refreshAvatars() {
        // Rebuilt from scratch on each call: one 35 dp avatar per selected friend, then a fixed
        // icon. HashMap iteration order decides the avatar order, so it need not match the order
        // friends were picked.
        avatarContainer.removeAllViews();
        ImageView avatarView;
        for (Map.Entry<String, Map<String, String>> info : friendsInfo.entrySet()) {
            avatarView = createAvatarView();
            ImageLoader.getInstance().displayImage(
                    AppHelper.getAbsoluteUrl(info.getValue().get("avatar")), avatarView,
                    AppConfig.iconLoadingOptions);
            avatarContainer.addView(avatarView);
            avatarContainer.invalidate();
        }
        // 末尾追加一个固定图标
        avatarView = createAvatarView();
        // Decoded on each call and added after the avatars, so the container ends with
        // friendsInfo.size() + 1 views.
        final Bitmap myBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.gifts_head_location);
        avatarView.setImageBitmap(myBitmap);
        avatarContainer.addView(avatarView);
        avatarContainer.invalidate();
    }
}
