/*
 * Supplies the tabs of a list screen. The GameType picks the tab titles and, for each tab, a
 * ListFragment whose arguments hold a request URL, an item layout and a list-type number. Player
 * tabs rank players by online, exp, coin and star. Game and arena tabs begin with a "my" list that
 * adds the uid extra from the launching activity's intent when it is present. The tab count is the
 * number of titles, so SHOPITEM, which loads no titles, gives 0 tabs.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvabex.pk.R;

import app.config.AppConfig;
import app.gametype.GameType;
import app.ui.list.ListFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 动态切换tab和对应的fragment
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public String[] tabTitles;//切换页卡标题
    public GameType type;//参数，控制调整的页面
    /**
     * Set only for GAME and ARENA, from the "uid" intent extra; it stays null for other types or
     * when the extra is absent.
     */
    public String uid = null;

    public TabPagerAdapter(Context context, FragmentManager fm, GameType type) {
        super(fm);
        this.type = type;
        // PLAYER only needs resources, while GAME and ARENA cast the context, so it must be an
        // Activity for those two types.
        if (this.type == GameType.PLAYER) {
            tabTitles = context.getResources().getStringArray(R.array.player_tab_titles);
        } else if (this.type == GameType.GAME) {
            // The uid is read once here, so a later change to the intent does not reach the tabs.
            Intent intent = ((Activity) context).getIntent();
            uid = intent.getStringExtra("uid");
            tabTitles = context.getResources().getStringArray(R.array.games_tab_titles);
        } else if (this.type == GameType.ARENA) {
            Intent intent = ((Activity) context).getIntent();
            uid = intent.getStringExtra("uid");
            tabTitles = context.getResources().getStringArray(R.array.arenas_tab_titles);
        } else if (this.type == GameType.SHOPITEM) {

        }
    }
    /**
     * 此方法来获取某一页对应的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        // A fresh Bundle is made on each call, so fragments never share arguments.
        Bundle args = new Bundle();
        // The ordinal depends on the declaration order in GameType, so reordering that enum
        // changes the value fragments receive.
        args.putInt("ARG_APP_TYPE", type.ordinal());
        // Four player tabs, at positions 0 to 3, differ only in the q value and share layout and
        // list type 17.
        if (type == GameType.PLAYER) { //判断某个app
            if (position == 0) {
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.playerListUrl+ "?q=online");
                args.putInt("extra_layoutid", R.layout.list_item_player);
                args.putInt("extra_listtype", 17);
                f.setArguments(args);
                return f;
            } else if(position ==1){
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.playerListUrl + "?q=exp");
                args.putInt("extra_layoutid", R.layout.list_item_player);
                args.putInt("extra_listtype", 17);
                f.setArguments(args);
                return f;
            } else if(position ==2){
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.playerListUrl + "?q=coin");
                args.putInt("extra_layoutid", R.layout.list_item_player);
                args.putInt("extra_listtype", 17);
                f.setArguments(args);
                return f;
            }else if(position ==3){
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.playerListUrl + "?q=star");
                args.putInt("extra_layoutid", R.layout.list_item_player);
                args.putInt("extra_listtype", 17);
                f.setArguments(args);
                return f;
            }
        } else if (type == GameType.GAME) { //判断某个app
            // With a uid, tab 0 asks for that user's games, e.g. gameListUrl + "?q=my&uid=42";
            // without one it asks for "?q=my" only.
            if (position == 0) {
                Fragment f = new ListFragment();
                if (uid != null) {
                    args.putString("extra_requesturl", AppConfig.ApiUrls.gameListUrl + "?q=my&uid=" + uid);
                } else {
                    args.putString("extra_requesturl", AppConfig.ApiUrls.gameListUrl + "?q=my");
                }
                args.putInt("extra_layoutid", R.layout.list_item_game);
                // Both game tabs use list type 18 and the game item layout.
                args.putInt("extra_listtype", 18);
                f.setArguments(args);
                return f;
            } else if (position ==1) {
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.gameListUrl + "?q=all");
                args.putInt("extra_layoutid", R.layout.list_item_game);
                args.putInt("extra_listtype", 18);
                f.setArguments(args);
                return f;
            }

        } else if (type == GameType.ARENA) { //判断某个app
            // Arena tab 0 builds its "my" URL the same way as the games tab, with the uid added
            // only when present.
            if (position == 0) {
                Fragment f = new ListFragment();
                if (uid != null) {
                    args.putString("extra_requesturl", AppConfig.ApiUrls.arenaListUrl+"?q=my"+"&uid="+uid);
                } else {
                    args.putString("extra_requesturl", AppConfig.ApiUrls.arenaListUrl+"?q=my");
                }

                args.putInt("extra_layoutid", R.layout.list_item_arena_player_in_card );
                // Tab 0 uses list type 38 while tab 1 uses 19, even though both use the player
                // card layout.
                args.putInt("extra_listtype", 38);
                f.setArguments(args);
                return f;

            } else if ((position ==1)) {
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.arenaListUrl+"?q=pk");
                args.putInt("extra_layoutid", R.layout.list_item_arena_player_in_card);
                args.putInt("extra_listtype", 19);
                f.setArguments(args);
                return f;
            }else if ((position ==2)) {
                Fragment f = new ListFragment();
                // Tabs 2 and 3 each pair their own card layout with list types 20 and 21.
                args.putString("extra_requesturl", AppConfig.ApiUrls.arenaListUrl+"?q=limitposition");
                args.putInt("extra_layoutid", R.layout.list_item_arena_position_in_card);
                args.putInt("extra_listtype", 20);
                f.setArguments(args);
                return f;
            } else if ((position ==3)) {
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.arenaListUrl+"?q=limittime");
                args.putInt("extra_layoutid", R.layout.list_item_arena_time_in_card);
                args.putInt("extra_listtype", 21);
                f.setArguments(args);
                return f;
            }

        } else if (type == GameType.SHOPITEM) {
            {
                // SHOPITEM gets this coin-ranked player list, the same as player tab 2, whatever
                // the position.
                Fragment f = new ListFragment();
                args.putString("extra_requesturl", AppConfig.ApiUrls.playerListUrl + "?q=coin");
                args.putInt("extra_layoutid", R.layout.list_item_player);
                args.putInt("extra_listtype", 17);
                f.setArguments(args);
                return f;
            }
        }
        // Returned when no branch matches the type and position, e.g. PLAYER at position 4.
        return null;
    }

    @Override
    public int getCount() {
        // Null titles give a count of 0.
        return tabTitles == null ? 0 : tabTitles.length;
    }

    /**
     * 让每一页显示标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be below the count returned by getCount(). With no titles it returns an empty
        // string.
        return tabTitles == null ? "" : tabTitles[position];
    }
}
