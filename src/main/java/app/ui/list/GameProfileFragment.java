/*
 * Loads one game's profile page through the refresh-list base class and turns the JSON response
 * into an ordered list of feed items for a placeholder adapter. onCreate reads the game tag from
 * the host activity's intent and logs a tracking event. buildParams then sends that tag with every
 * request to the game profile URL. parseItems adds sections in a fixed order: profile and praise,
 * new players, props, quests, achievements, three PK lists, friend ranks, blogs and ranks. Most
 * sections start with a type 2 header item that carries a Padding. While parsing it also updates
 * the activity's title bar and stores the parsed Game. On the first page it reveals the start
 * button that onCreateView created hidden.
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
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.feed.PlaceholderListAdapter;
import app.model.ActionItem;
import app.model.Padding;
import app.util.AppHelper;
import app.util.StringUtils;

public class GameProfileFragment extends BaseRefreshFragment {
	/**
	 * Set in onCreate from the intent extra "gametag" and sent as a request parameter by
	 * buildParams; null before onCreate runs.
	 */
	public String gameTag = null;
	/**
	 * Replaced each time a response contains gameprofile and kept otherwise; the first-page start
	 * button text is built from whatever value it holds at that moment.
	 */
	public Game game;
	/**
	 * Inflated in onCreateView; parseItems finds the start button through it on first pages.
	 */
	public FrameLayout rootView;

	/**
	 * Static accessor for the game from the most recent response that had a profile; null until
	 * then.
	 */
	public static Game getGame(GameProfileFragment fragment) {
		return fragment.game;
	}

	/**
	 * Static accessor for the tag read in onCreate.
	 */
	public static String getGameTag(GameProfileFragment fragment) {
		return fragment.gameTag;
	}

	@Override
	public List<FeedViewFactory> parseItems(JSONObject json) {
		try {
			// A status other than 1, including a missing key (optInt gives 0), returns null before
			// hasNextPage or any view is touched.
			int status = json.optInt("status");
			if (status != 1) {
				String msg = json.optString("msg");
				Log.e(getFragmentName(), "Parse data failed, status code:"
						+ status + ",msg:" + msg);
				return null;
			}

			// 是否有下一页
			hasNextPage = json.optBoolean("hasNextPage");

			// Items are appended in display order, so moving a block below reorders the page.
			List<FeedViewFactory> result = new ArrayList<FeedViewFactory>();
			// The back button is only ever made visible here, when unlockback is true, and is
			// never hidden again.
			View backButton = getActivity().findViewById(
					R.id.title_bar_btn_back);
			if (json.optBoolean("unlockback", false)) {
				if (backButton != null)
					backButton.setVisibility(View.VISIBLE);
			}
			// isNull is true both for a missing key and for a JSON null, so the profile block is
			// skipped in both cases; type 22 receives the raw profile object.
			if (!json.isNull("gameprofile")) {
				JSONObject gameProfile = json.optJSONObject("gameprofile");

				FeedViewFactory vf = new FeedViewFactory();
				vf.itemType = 22;
				vf.payload = gameProfile;
				result.add(vf);

				TextView backTitle = (TextView) getActivity().findViewById(
						R.id.title_bar_title);
				if (backTitle != null)
					backTitle.setText(StringUtils.formatText(gameProfile
							.optString("gamename")));

				// The Game also replaces the "game" extra on the activity's intent, so that intent
				// holds the latest parsed value.
				game = Game.fromJson(gameProfile);
				// put to the intent
				getActivity().getIntent().putExtra("game", game);

				// Praise is only read when a profile is present. has() is true even for a JSON
				// null, which gives a type 37 item with a null payload.
				if (json.has("praise")) {
					FeedViewFactory praiseFeedViewFactory = new FeedViewFactory();
					praiseFeedViewFactory.itemType = 37;
					praiseFeedViewFactory.payload = json.optJSONObject("praise");
					result.add(praiseFeedViewFactory);
				}
			}
			// Each array section follows the same shape: a header, then a single item that carries
			// the whole array. An empty or non-array value adds neither.
			if (!json.isNull("newusers")) {
				JSONArray newUsersArray = json.optJSONArray("newusers");
				if (newUsersArray != null && newUsersArray.length() > 0) {
					Padding padding = new Padding(
							R.string.header_title_newplayers);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					vf = new FeedViewFactory();
					vf.itemType = 11;
					vf.payload = newUsersArray;
					result.add(vf);
				}
			}

			// Props become one type 33 item that holds the full prop list, with the user's props
			// as a map in extra.
			if (!json.isNull("game_props")) {

				JSONArray propsListArray = json.optJSONArray("game_props");
				JSONArray userPropsArray = json.optJSONArray("user_game_props");
				if (propsListArray.length() > 0) {
					Padding padding = new Padding(R.string.header_title_prop);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					// Keyed by proptag. If two user props share a tag, the later one wins; without
					// user_game_props the user owns none.
					Map<String, JSONObject> extra = new HashMap<String, JSONObject>();
					for (int i = 0, c = userPropsArray == null ? 0 : userPropsArray.length(); i < c; ++i) {
						JSONObject userPropObj = userPropsArray
								.optJSONObject(i);
						extra.put(userPropObj.optString("proptag"), userPropObj);
					}
					vf = new FeedViewFactory();
					vf.itemType = 33;
					vf.payload = propsListArray;
					vf.extra = extra;
					result.add(vf);
				}
			}
			// Every quest gets its own type 34 item. Each item receives the whole user_quests
			// array (possibly null) as extra rather than a matched entry.
			if (!json.isNull("quests")) {
				JSONArray questsList = json.optJSONArray("quests");
				JSONArray userQuests = json.optJSONArray("user_quests");
				if (questsList != null && questsList.length() > 0) {
					Padding padding = new Padding(R.string.header_title_quest);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					// getJSONObject throws for a non-object entry, and the outer catch then turns
					// the whole page into null.
					for (int i = 0, c = questsList.length(); i < c; ++i) {
						vf = new FeedViewFactory();
						vf.itemType = 34;
						vf.payload = questsList.getJSONObject(i);
						vf.extra = userQuests;
						result.add(vf);
					}
				}
			}
			// Achievements follow the quest pattern with type 32 and the whole user_achievements
			// array as each item's extra.
			if (!json.isNull("achievements")) {
				JSONArray achievementArray = json.optJSONArray("achievements");
				JSONArray userAchievementArray = json
						.optJSONArray("user_achievements");
				if (achievementArray != null && achievementArray.length() > 0) {
					Padding padding = new Padding(
							R.string.header_title_achievement);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					for (int i = 0, c = achievementArray.length(); i < c; ++i) {
						vf = new FeedViewFactory();
						vf.itemType = 32;
						vf.payload = achievementArray.getJSONObject(i);
						vf.extra = userAchievementArray;
						result.add(vf);
					}
				}
			}

			if (!json.isNull("playerpks")) {

				JSONArray pks = json.optJSONArray("playerpks");
				if (pks != null && pks.length() > 0) {
					Padding padding = new Padding(R.string.header_title_pk);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);
					if (pks != null && pks.length() > 0) {
						vf = new FeedViewFactory();
						vf.itemType = 12;
						// The payload is the same playerpks array, read again from the response.
						vf.payload = json.optJSONArray("playerpks");
						result.add(vf);
					}
				}
			}
			if (!json.isNull("limitpositionpks")) {
				JSONArray limitpositionpks = json
						.optJSONArray("limitpositionpks");
				if (limitpositionpks != null && limitpositionpks.length() > 0) {
					Padding padding = new Padding(
							R.string.header_title_positionpk);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);
					vf = new FeedViewFactory();
					vf.itemType = 13;
					vf.payload = limitpositionpks;
					result.add(vf);
				}
			}

			if (!json.isNull("limittimepks")) {
				JSONArray limittimepks = json.optJSONArray("limittimepks");
				if (limittimepks != null && limittimepks.length() > 0) {
					Padding padding = new Padding(R.string.header_title_timepk);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					vf = new FeedViewFactory();
					vf.itemType = 14;
					vf.payload = json.optJSONArray("limittimepks");
					result.add(vf);
				}
			}
			// Unlike the other sections, the header is added whenever the key is non-null. An
			// empty or non-array value then shows a type 35 invite action bound to this fragment
			// instead of the type 36 rank list.
			if (!json.isNull("friendranks")) {

				Padding padding = new Padding(R.string.header_title_friends);
				FeedViewFactory vf = new FeedViewFactory();
				vf.itemType = 2;
				vf.payload = padding;
				result.add(vf);

				JSONArray friendranks = json.optJSONArray("friendranks");
				if (friendranks != null && friendranks.length() > 0) {
					vf = new FeedViewFactory();
					vf.itemType = 36;
					vf.payload = friendranks;
					result.add(vf);
				} else {

					vf = new FeedViewFactory();
					vf.itemType = 35;
					vf.payload = new ActionItem(
							getString(R.string.gameprofile_invitefriend),
							new InviteFriendClickListener(this));
					result.add(vf);
				}
			}

			if (!json.isNull("blogs")) {
				JSONArray blogs = json.optJSONArray("blogs");
				int blogCount = blogs.length();
				if (blogCount > 0) {
					// This header also carries a more button with id btn_all_blogs. Each blog
					// becomes a type 25 item, and a non-object entry gives a null payload.
					Padding padding = new Padding(
							R.string.main_tab_title_community,
							R.string.header_btn_more, R.id.btn_all_blogs);
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 2;
					vf.payload = padding;
					result.add(vf);

					for (int i = 0; i < blogCount; ++i) {
						JSONObject blogItem = blogs.optJSONObject(i);
						vf = new FeedViewFactory();
						vf.itemType = 25;
						vf.payload = blogItem;
						result.add(vf);
					}
				}
			}

			// Ranks are read even when the key is absent, and their header appears only on the
			// first page. Example: page one with 3 ranks gives a header plus 3 rows; page two with
			// 2 ranks appends 2 rows under that same header.
			JSONArray ranks = json.optJSONArray("ranks");
			if (isFirstPage() && ranks != null && ranks.length() > 0) {
				Padding padding = new Padding(R.string.header_title_rank);
				FeedViewFactory vf = new FeedViewFactory();
				vf.itemType = 2;
				vf.payload = padding;
				result.add(vf);
			}
			if (ranks != null && ranks.length() > 0) {
				for (int i = 0; i < ranks.length(); ++i) {
					FeedViewFactory vf = new FeedViewFactory();
					vf.itemType = 26;
					vf.payload = ranks.getJSONObject(i);
					result.add(vf);
				}
			}

			// On the first page only, the start button text is refreshed from game and the button
			// fades in; later pages leave it untouched.
			if (isFirstPage()) {
				TextView startButton = (TextView) rootView
						.findViewById(R.id.app_start_button);
				if (startButton != null) {
					AppHelper.updateGameButtonText(startButton, game, false);
					startButton.setVisibility(View.VISIBLE);
					startButton.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.layout_alpha_in));
				}
			}

			// The base-class hook receives the whole response after the items are built.
			onExtraParsed(json);

			Log.d(getFragmentName(), "Data count:" + result.size()
					+ ",hasNextPage:" + hasNextPage);
			// Resets the retry counter for every successfully parsed page.
			retryTime = 0;
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public GameProfileFragment() {
	}

	@Override
	public BaseListAdapter createAdapter() {
		// The adapter is also stored in the inherited adapter field.
		adapter = new PlaceholderListAdapter();
		return adapter;
	}

	@Override
	public Map<String, String> buildParams() {
		// Adds the tag to the base parameters; a null tag is put into the map as a null value.
		Map<String, String> extra = super.buildParams();
		extra.put("gametag", gameTag);
		return extra;
	}

	@Override
	public String getApiPath() {

		return AppConfig.ApiUrls.gameProfileUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag comes from the activity's intent, not from fragment arguments, and is also
		// attached to the "gameprofile" tracking event.
		gameTag = getActivity().getIntent().getStringExtra("gametag");
		Map<String, String> trackParams = new HashMap<String, String>();
		trackParams.put("gametag", gameTag);
		trackEvent("gameprofile", trackParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = (FrameLayout) inflater.inflate(R.layout.fragment_gameprofile,
				container, false);

		// The button starts hidden, and parseItems shows it after the first page parses; its click
		// listener gets both this fragment and the button.
		DownloadObserverTextView startButton = (DownloadObserverTextView) rootView.findViewById(R.id.app_start_button);
		startButton.setVisibility(View.GONE);
		startButton.setOnClickListener(new PlayButtonClickListener(this, startButton));

		return rootView;
	}

}
