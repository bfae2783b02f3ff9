/*
 * Shows the user's games in a letter-sectioned list and ticks the one whose tag came in the
 * "gametag" extra. onCreate binds views, then listeners, then loads data; the adapter takes the
 * row count from games, section starts from sectionPositions and each row's game from
 * gamesByLetter under its section title. Loading either copies cached lists into the display lists
 * or sends the user's id to the games endpoint. Static getters expose the lists, maps and adapter
 * to code holding an instance, including the cached lists and letterIndex.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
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
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.ui.widget.dynamic.MyLetterListView;

import promo.app.UserSession;
import app.ui.action.GameCancelClickListener;
import app.ui.action.GameItemClickListener;
import app.ui.action.GameListLoadCallback;
import app.ui.action.GameResultClickListener;
import app.ui.action.GameSearchWatcher;
import app.ui.action.LetterIndexListener;
import app.config.AppConfig;
import app.network.RequestBuilder;
import app.util.AppHelper;
import app.util.NameIndexHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGameActivity extends KXActivity {
    public ImageView cancelButton;
    public EditText searchEdit;
    public ListView gameListView;
    public MyLetterListView letterListView;
    public LinearLayout listContainer;
    public NameIndexHelper letterAdapter;

    public GameAdapter gameAdapter;

    /**
     * Tag of the game shown as ticked; it is null when the extra is absent, and then no row is
     * ticked.
     */
    public String gameTag;

    /**
     * Supplies only the row count; each row's game is read from gamesByLetter.
     */
    public List<Game> games = new ArrayList<Game>();
    /**
     * Ascending first row of each section, parallel to sectionTitles and binary-searched by
     * getSectionForPosition, so it must stay sorted.
     */
    public List<Integer> sectionPositions = new ArrayList<Integer>();
    public List<String> sectionTitles = new ArrayList<String>();

    /**
     * When this is not empty, loadGames copies it and the two cached section lists into the
     * display lists instead of sending a request.
     */
    public List<Game> allGames = new ArrayList<Game>();
    /**
     * Games of each section keyed by section title, in display order.
     */
    public Map<String, List<Game>> gamesByLetter = new HashMap<String, List<Game>>();

    public Map<String, Integer> letterIndex = new HashMap<String, Integer>();

    public List<String> cachedSectionTitles = new ArrayList<String>();

    public List<Integer> cachedSectionPositions = new ArrayList<Integer>();

    /**
     * Static getters return the live fields, not copies, so a caller that changes them changes
     * what the adapter shows.
     */
    public static List getGames(SelectGameActivity activity) {
        return activity.games;
    }

    public static List getSectionPositions(SelectGameActivity activity) {
        return activity.sectionPositions;
    }

    public static NameIndexHelper getLetterAdapter(SelectGameActivity activity) {
        return activity.letterAdapter;
    }

    public static String getGameTag(SelectGameActivity activity) {
        return activity.gameTag;
    }

    public static List getSectionTitles(SelectGameActivity activity) {
        return activity.sectionTitles;
    }

    public static Map<String, List<Game>> getGamesByLetter(SelectGameActivity activity) {
        return activity.gamesByLetter;
    }

    public static GameAdapter getGameAdapter(SelectGameActivity activity) {
        return activity.gameAdapter;
    }

    public static List getAllGames(SelectGameActivity activity) {
        return activity.allGames;
    }

    public static List getCachedSectionPositions(SelectGameActivity activity) {
        return activity.cachedSectionPositions;
    }

    public static List<String> getCachedSectionTitles(SelectGameActivity activity) {
        return activity.cachedSectionTitles;
    }

    public static Map<String, Integer> getLetterIndex(SelectGameActivity activity) {
        return activity.letterIndex;
    }

    public static ListView getGameListView(SelectGameActivity activity) {
        return activity.gameListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgame_activity);
        gameTag = getIntent().getStringExtra("gametag");

        // Listeners and loading use the views bound first, so this order must hold.
        bindViews();
        bindListeners();
        initData();

        afterCreate();
    }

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
        // The game layout uses the same view ids as the friend picker for its buttons, search box,
        // list and letter bar.
        cancelButton = (ImageView) this.findViewById(R.id.selectfriends_cancel);
        searchEdit = (EditText) findViewById(R.id.selectfriends_search);

        gameListView = (ListView) this.findViewById(R.id.selectfriends_display);
        letterListView = (MyLetterListView) this.findViewById(R.id.selectfriends_letter);

        listContainer = (LinearLayout) this.findViewById(R.id.selectfriends_list);
    }

    /**
     * 绑定点击事件
     */
    public final void bindListeners() {
        cancelButton.setOnClickListener(new GameCancelClickListener(this));
        searchEdit.addTextChangedListener(new GameSearchWatcher(this));
        gameListView.setOnItemClickListener(new GameItemClickListener(this));
        letterListView.setOnTouchingLetterChangedListener(new LetterIndexListener(this));
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        letterAdapter = new NameIndexHelper(app);
        loadGames();
    }

    /**
     * 加载数据
     */
    public final void loadGames() {
        if (allGames.isEmpty()) {
            // Sends the current user's id to the games endpoint; GameListLoadCallback receives the
            // reply.
            RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.getMyGamesUrl);
            builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
            builder.send(new GameListLoadCallback(this));
        } else {
            games.addAll(allGames);
            sectionPositions.addAll(cachedSectionPositions);
            sectionTitles.addAll(cachedSectionTitles);
        }

        // The adapter is attached in both branches and shows as many rows as games holds at the
        // time the list asks.
        gameAdapter = new GameAdapter();
        gameListView.setAdapter(gameAdapter);
    }

    /**
     * 游戏列表适配器
     */
    public class GameAdapter extends BaseAdapter implements SectionIndexer {
        public final SelectGameActivity activity = SelectGameActivity.this;

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public TextView alphaText;
            public ImageView alphaLine;
            public ImageView iconView;
            public TextView nameText;
            public TextView bestScoreText;
            public CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflated rows are reused through the holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectGameActivity.this).inflate(
                        R.layout.selectgame_activity_item, null);
                holder = new ViewHolder();
                holder.alphaText = (TextView) convertView.findViewById(R.id.selectfriends_item_alpha);
                holder.alphaLine = (ImageView) convertView
                        .findViewById(R.id.selectfriends_item_alpha_line);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.selectfriends_item_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.selectfriends_item_name);
                holder.bestScoreText = (TextView) convertView.findViewById(R.id.text_bestscore);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.selectfriends_item_style);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With section starts [0, 4], row 6 is in section 1 and reads index 6 - 4 = 2 of that
            // title's list; a section number outside sectionTitles, such as -1, falls back to the
            // first title.
            int sectionNumber = getSectionForPosition(position);
            String sectionName = sectionNumber >= 0
                    && sectionNumber < sectionTitles.size() ? sectionTitles.get(sectionNumber)
                    : sectionTitles.get(0);
            Game game = gamesByLetter.get(sectionName).get(
                    position - getPositionForSection(sectionNumber));

            int curPos = getPositionForSection(sectionNumber);
            // Only a section's first row shows the header and divider; other rows hide them so
            // recycled views lose old headers.
            if (curPos == position) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaLine.setVisibility(View.VISIBLE);
                holder.alphaText.setText(sectionTitles.get(sectionNumber));
            } else {
                holder.alphaText.setVisibility(View.GONE);
                holder.alphaLine.setVisibility(View.GONE);
            }
            holder.nameText.setText(game.getGameName());
            ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(game.getGameTag()),
                    holder.iconView, AppConfig.iconLoadingOptions);
            // Appending an empty string turns the score into a String, so setText receives text.
            holder.bestScoreText.setText(game.getBestScore() + "");
            // Exactly the game whose tag equals gameTag is ticked; the tick is set on every bind
            // so recycled rows lose stale ticks.
            if (gameTag != null && gameTag.equals(game.getGameTag()))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            // 勾选框的点击事件
            holder.checkBox.setOnClickListener(new GameResultClickListener(this,game));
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
            if (position >= 0 && position < games.size()) {
                // An exact match gives the section index; otherwise -n - 2 gives insertion point -
                // 1, the last section starting before the row. With starts [0, 2, 9], row 9 gives
                // 2, and row 4 gives -3, then 3 - 2 = 1.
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
}
