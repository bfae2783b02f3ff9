/*
 * Builds the home screen of a pull-to-refresh list from one JSON response. parseItems walks fixed
 * keys in a fixed order and turns each present section into a header row followed by content rows.
 * A header row is type 2 and carries a Padding of title text, button text and button id. While
 * parsing, it also updates shared state: the app time zone, a stored default search word that is
 * posted on the EventBus, and the saved user profile. It sets the inherited hasNextPage and
 * retryTime fields. buildParams adds the device country to the base request parameters. The view
 * adds a floating button over the list.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnykov.fab.FloatingActionButton;
import com.alvabex.pk.R;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.feed.MoreClickListener;
import app.main.AppGlobals;
import app.model.Padding;
import app.model2.SearchTextEvent;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseRefreshFragment {

    @Override
    public BaseListAdapter createAdapter() {
        // The return type shows MoreClickListener is a BaseListAdapter; it is the adapter the rows
        // from parseItems are handed to.
        return new MoreClickListener();
    }

    @Override
    public void onFabClicked() {
        // The fab refetches the user status instead of calling reload().
        AppHelper.fetchUserStatus(getActivity(), true);
    }

    /**
     * Sections are added in this order: profile, hot games, online users, player arenas, position
     * arenas, time arenas, today's users, blogs, then games. The method returns null when status
     * is not 1 or when any exception is thrown, so null marks a failed load rather than an empty
     * page.
     */
    @Override
    public List<FeedViewFactory> parseItems(JSONObject data) {
        try {
            int status = data.optInt("status");
            if (status == 1) {
                // optBoolean gives false when the key is absent, so a response without it is
                // treated as the last page.
                hasNextPage = data.optBoolean("hasNextPage");
                final List<FeedViewFactory> items = new ArrayList<>();

                // The null fallback makes a missing key yield null instead of an empty string.
                // Both are skipped by the check below.
                final String timezone = data.optString("timezone", null);
                if (!AppHelper.isNullOrEmpty(timezone)) {
                    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an
                    // unknown value switches the shared AppConfig zone to GMT.
                    AppConfig.timeZone = TimeZone.getTimeZone(timezone);
                }

                final String defaultSearchWord = data.optString("defaultSearchWord", null);
                if (!TextUtils.isEmpty(defaultSearchWord)) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("MAIN", Context.MODE_PRIVATE);
                    // commit writes synchronously before the event is posted, so listeners
                    // receiving the word find the same value already stored under
                    // DEFAULT_SEARCH_WORD.
                    preferences.edit().putString("DEFAULT_SEARCH_WORD", defaultSearchWord).commit();
                    EventBus.getDefault().post(new SearchTextEvent(defaultSearchWord));
                }

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the section.
                if (!data.isNull("userprofile")) {
                    final FeedViewFactory item = new FeedViewFactory();
                    item.itemType = 10;
                    JSONObject userProfile = data.optJSONObject("userprofile");
                    // put changes the object held inside data itself. The profile read again below
                    // for saveUserProfile therefore also carries editable=true. A JSONException
                    // from put ends in the catch and a null result.
                    userProfile.put("editable", true);
                    item.payload = userProfile;
                    items.add(item);

                    AppGlobals.saveUserProfile(data.optJSONObject("userprofile"));
                    // The placeholder follows the profile row only when a profile is present.
                    this.addPlaceholder(items);
                }

                // Unlike the online-user, arena and blog sections, there is no length check here.
                // An empty hotgames array still produces its header and one row.
                if (!data.isNull("hotgames")) {
                    final Padding header = new Padding(R.string.header_title_games, R.string.header_btn_more, R.id.btn_all_games);
                    final FeedViewFactory item = new FeedViewFactory();
                    item.itemType = 2;
                    item.payload = header;
                    items.add(item);

                    final FeedViewFactory item2 = new FeedViewFactory();
                    item2.itemType = 15;
                    // The whole array becomes the payload of a single row; it is not split into
                    // one row per game.
                    JSONArray hotGames = data.optJSONArray("hotgames");
                    item2.payload = hotGames;
                    items.add(item2);
                }

                if (!data.isNull("onlineusers")) {
                    final JSONArray onlineUsers = data.optJSONArray("onlineusers");
                    // The header and the row are added together or not at all. An empty array adds
                    // nothing, so no header appears without content beneath it.
                    if (onlineUsers.length() > 0) {
                        final Padding header2 = new Padding(R.string.header_title_whoisonline, R.string.header_btn_more, R.id.btn_all_players_online);
                        final FeedViewFactory item3 = new FeedViewFactory();
                        item3.itemType = 2;
                        item3.payload = header2;
                        items.add(item3);

                        final FeedViewFactory item4 = new FeedViewFactory();
                        item4.itemType = 11;
                        item4.payload = onlineUsers;
                        items.add(item4);
                    }
                }

                if (!data.isNull("playerpks")) {
                    final JSONArray playerArenas = data.optJSONArray("playerpks");
                    // Player, position and time arenas follow the same pattern: one header, then
                    // one row of type 12, 13 or 14 that holds the whole array.
                    if (playerArenas.length() > 0) {
                        final Padding header3 = new Padding(R.string.header_title_pk, R.string.header_btn_more, R.id.btn_all_player_arena);
                        final FeedViewFactory item5 = new FeedViewFactory();
                        item5.itemType = 2;
                        item5.payload = header3;
                        items.add(item5);

                        final FeedViewFactory item6 = new FeedViewFactory();
                        item6.itemType = 12;
                        item6.payload = playerArenas;
                        items.add(item6);
                    }
                }

                if (!data.isNull("limitpositionpks")) {
                    final JSONArray positionArenas = data.optJSONArray("limitpositionpks");
                    if (positionArenas.length() > 0) {
                        final Padding header4 = new Padding(R.string.header_title_positionpk, R.string.header_btn_more, R.id.btn_all_position_arena);
                        final FeedViewFactory item7 = new FeedViewFactory();
                        item7.itemType = 2;
                        item7.payload = header4;
                        items.add(item7);

                        final FeedViewFactory item8 = new FeedViewFactory();
                        item8.itemType = 13;
                        item8.payload = positionArenas;
                        items.add(item8);
                    }
                }

                if (!data.isNull("limittimepks")) {
                    final JSONArray timeArenas = data.optJSONArray("limittimepks");
                    if (timeArenas.length() > 0) {
                        final Padding header5 = new Padding(R.string.header_title_timepk, R.string.header_btn_more, R.id.btn_all_time_arena);
                        final FeedViewFactory item9 = new FeedViewFactory();
                        item9.itemType = 2;
                        item9.payload = header5;
                        items.add(item9);

                        final FeedViewFactory item10 = new FeedViewFactory();
                        item10.itemType = 14;
                        item10.payload = timeArenas;
                        items.add(item10);
                    }
                }

                // Like hotgames, this section has no length check, so an empty array still yields
                // a header and a row.
                if (!data.isNull("todayusers")) {
                    final Padding header6 = new Padding(R.string.header_title_todayjelleys, R.string.header_btn_more, R.id.btn_all_players_coin);
                    final FeedViewFactory item11 = new FeedViewFactory();
                    item11.itemType = 2;
                    item11.payload = header6;
                    items.add(item11);

                    final FeedViewFactory item12 = new FeedViewFactory();
                    item12.itemType = 16;
                    JSONArray todayUsers = data.optJSONArray("todayusers");
                    item12.payload = todayUsers;
                    items.add(item12);
                }

                if (!data.isNull("blogs")) {
                    final JSONArray blogs = data.optJSONArray("blogs");
                    final int blogCount = blogs.length();
                    // Each blog gets its own row. For example, 3 blogs add one header plus 3 rows
                    // of type 25, which is 4 items.
                    if (blogCount > 0) {
                        final Padding header7 = new Padding(R.string.main_tab_title_community, R.string.header_btn_more, R.id.btn_all_blogs);
                        final FeedViewFactory item13 = new FeedViewFactory();
                        item13.itemType = 2;
                        item13.payload = header7;
                        items.add(item13);

                        for (int s = 0; s < blogCount; s++) {
                            final JSONObject blog = blogs.optJSONObject(s);
                            final FeedViewFactory item14 = new FeedViewFactory();
                            item14.itemType = 25;
                            item14.payload = blog;
                            items.add(item14);
                        }
                    }
                }

                if (!data.isNull("games")) {
                    final JSONArray games = data.optJSONArray("games");
                    // The extra null check covers a value that is present but not an array,
                    // because optJSONArray then returns null.
                    if (games != null && games.length() > 0) {
                        // The header is added only on the first page. For example, a second page
                        // with 5 games adds just 5 rows of type 18, which continue under the
                        // header already shown.
                        if (this.isFirstPage()) {
                            final Padding header8 = new Padding(R.string.header_title_games, R.string.header_btn_more, R.id.btn_all_games);
                            final FeedViewFactory item15 = new FeedViewFactory();
                            item15.itemType = 2;
                            item15.payload = header8;
                            items.add(item15);
                        }
                        for (int i = 0; i < games.length(); i++) {
                            final FeedViewFactory item16 = new FeedViewFactory();
                            item16.itemType = 18;
                            item16.payload = games.optJSONObject(i);
                            items.add(item16);
                        }
                    }
                }

                // The hook runs after every section has been built and receives the raw response,
                // so subclasses can read keys this method does not handle.
                this.onExtraParsed(data);

                Log.d(this.getFragmentName(), "Data count:" + items.size() + ",hasNextPage:" + this.hasNextPage);
                // The retry counter is reset only after a successful parse.
                this.retryTime = 0;
                return items;
            } else {
                // On failure the status and message are logged and control falls through to the
                // null return.
                final String msg = data.optString("msg");
                Log.e(this.getFragmentName(), "Parse data failed, status code:" + status + ",msg:" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getApiPath() {
        return AppConfig.ApiUrls.rootUrl;
    }

    @Override
    public Map<String, String> buildParams() {
        // The base parameters are kept; put replaces any country entry the base map already holds.
        final Map<String, String> params = super.buildParams();
        params.put("country", AppHelper.getCountryCode(this.getContext()));
        return params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a FrameLayout, which is what lets the button
        // be layered over the list. Both views are inflated with attachToRoot false, and the
        // button is stored in the inherited fab field before being added.
        final FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_choice_list, container, false);
        this.fab = (FloatingActionButton) inflater.inflate(R.layout.float_feedback_btn, container, false);
        layout.addView(this.fab);
        return layout;
    }
}
