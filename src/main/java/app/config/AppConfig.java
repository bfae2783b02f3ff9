/*
 * Holds app-wide settings as static members: a replaceable time zone, session and feature flags,
 * five image-loading presets, the server endpoint URLs, a date format, a string settings map and a
 * separator. All of it is shared process-wide and read or written directly, with no locking or
 * accessors. The endpoint URLs are built once, when ApiUrls is first initialized, by appending
 * fixed paths to a base read from a system property. Later changes to that base do not reach them.
 */
package app.config;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alvabex.pk.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppConfig {
	
	/**
	 * Captured from the JVM default when the class loads. It is not final, so any code may replace
	 * it for every later reader.
	 */
	public static TimeZone timeZone = TimeZone.getDefault();
	
	/**
	 * Plain static fields with no synchronization. sessionVersion starts at 0 and sessionKey at
	 * null until some other code assigns them.
	 */
	public static final class Session {
		public static int sessionVersion = 0;
		public static String sessionKey = null;	
	}
	
	/**
	 * Both flags start enabled and any caller can flip them at runtime.
	 */
	public static final class FeatureFlags {
		public static boolean soundEnabled = true;
		public static boolean vibrationEnabled = true;
	}
	
	/**
	 * All five presets clear the target view before each load and cache results both in memory and
	 * on disk. They differ only in which drawables stand in for empty, failed and in-progress
	 * loads. This one uses the app icon for all three.
	 */
	public static final DisplayImageOptions defaultDisplayOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.icon)
	.showImageOnFail(R.drawable.icon)
	.showImageOnLoading(R.drawable.icon)
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	
	/**
	 * Built with exactly the same settings as placeholderOptions below, so the two behave
	 * identically.
	 */
	public static final DisplayImageOptions iconLoadingOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.icon_loading_placeholder)
	.showImageOnFail(R.drawable.icon_loading_placeholder)
	.showImageOnLoading(R.drawable.icon_loading_placeholder)
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	
	public static final DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.icon_loading_placeholder)
	.showImageOnFail(R.drawable.icon_loading_placeholder)
	.showImageOnLoading(R.drawable.icon_loading_placeholder)
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	
	/**
	 * The only preset whose three drawables differ: it shows a loading image while fetching but
	 * nothing visible when the URI is empty or the load fails.
	 */
	public static final DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.transparent)
	.showImageOnFail(R.drawable.transparent)
	.showImageOnLoading(R.drawable.loading)
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();

	public static final DisplayImageOptions imageLoadingOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.image_loading_placeholder)
	.showImageOnFail(R.drawable.image_loading_placeholder)
	.showImageOnLoading(R.drawable.image_loading_placeholder)
	.resetViewBeforeLoading(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.build();
	
	/**
	 * Static fields initialize top to bottom, so baseUrl and staticUrl must stay above the fields
	 * that use them. The base is read once from the app.baseUrl system property. Concatenation
	 * adds no slash, so a base set without a trailing slash, for example one ending in api, turns
	 * loginUrl into one ending in apilogin.
	 */
	public static final class ApiUrls {
		public static String baseUrl                   = System.getProperty("app.baseUrl", "https://api.app.example/");
		/**
		 * Not final, yet the two static asset URLs below copy its value during initialization, so
		 * reassigning it later changes neither of them.
		 */
		public static String staticUrl			       = baseUrl + "static/";
		
		public static final String gameStaticUrl        = staticUrl + "g/s/";
		public static final String assetsUrl            = staticUrl + "assets/";
		/**
		 * Also non-final. Reassigning baseUrl afterwards does not update this value.
		 */
		public static String langUrl                   = baseUrl + "lang";
		
		/**
		 * Concatenating with an empty string gives a String equal to baseUrl as it was at
		 * initialization. It stays frozen even if baseUrl is reassigned.
		 */
		public static final String rootUrl             = "" + baseUrl;
		
		public static final String loginUrl            = baseUrl + "login";
		public static final String userProfileUrl      = baseUrl + "userprofile";
		public static final String gameProfileUrl      = baseUrl + "gameprofile";
		public static final String tournamentUrl       = baseUrl + "tounament";
		public static final String arenaListUrl        = baseUrl + "arenalist";
		public static final String playerListUrl       = baseUrl + "playerlist";
		public static final String gameListUrl         = baseUrl + "gamelist";
		public static final String startGameUrl        = baseUrl + "startgame";
		public static final String scoreUrl            = baseUrl + "score";
		public static final String cancelScoreUrl      = baseUrl + "cancelscore";
		public static final String userGameScoreUrl    = baseUrl + "usergamescore";
		
		public static final String saveSignatureUrl 	= baseUrl + "save_signature";
		public static final String updateUserUrl 		= baseUrl + "update_user";
		public static final String saveWallUrl 			= baseUrl + "save_wall";
		public static final String updateLocationUrl 	= baseUrl + "update_location";
		public static final String updateAvatarUrl 		= baseUrl + "update_avatar";
		public static final String postBlogUrl 			= baseUrl + "post_blog";
		public static final String getBlogsUrl 			= baseUrl + "get_blogs";
		public static final String deleteBlogUrl 		= baseUrl + "del_blog";
		public static final String postCommentUrl 		= baseUrl + "post_comment";
		public static final String getCommentsUrl 		= baseUrl + "get_comments";
		public static final String getBuddyUrl 			= baseUrl + "get_buddy";
		public static final String getVisitorUrl 		= baseUrl + "get_visitor";
		public static final String addBuddyUrl 			= baseUrl + "add_buddy";
		public static final String sendGiftUrl 			= baseUrl + "send_gift";
		public static final String searchUrl 			= baseUrl + "search";
		public static final String getKeywordsUrl	 	= baseUrl + "get_keywords";
		public static final String getMyGamesUrl	 	= baseUrl + "get_my_games";
		public static final String createChallengeUrl 	= baseUrl + "create_challenge";
		public static final String sendChatUrl			= baseUrl + "send_chat";
		public static final String getChatsUrl 			= baseUrl + "get_chats";
		public static final String pullUrl				= baseUrl + "pull";
		public static final String userInfoUrl			= baseUrl + "userinfo";
		public static final String getGiftsUrl			= baseUrl + "get_gifts";
		public static final String getShopItemsUrl		= baseUrl + "get_shopitems";
		public static final String getWallsUrl			= baseUrl + "get_walls";
		
		public static final String purchaseUrl			= baseUrl + "purchase";
		public static final String buyPropUrl			= baseUrl + "buyprop";
		public static final String usePropUrl			= baseUrl + "useprop";
		public static final String achieveUrl			= baseUrl + "achieve";
		public static final String unlockAchieveUrl		= baseUrl + "unlockachieve";
		public static final String questUrl				= baseUrl + "quest";
		public static final String completeQuestUrl		= baseUrl + "completequest";
		public static final String feedbackUrl			= baseUrl + "feedback";
		public static final String praiseUrl			= baseUrl + "praise";
		public static final String inGameUrl			= baseUrl + "ingame";
		
		public static final String genericUrl			= baseUrl + "generic";
		public static final String requestFragmentUrl	= baseUrl + "request_fragment";
		public static final String fragmentUrl			= baseUrl + "fragment";
		public static final String getRecommendQuestsUrl= baseUrl + "get_recommend_quests";
	}
	
	/**
	 * Formats as a four-digit year, then a two-digit month and a two-digit day, separated by dots.
	 * It uses the default locale captured at class load, and every caller shares this one
	 * instance.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
	
	/**
	 * Shared mutable map, empty at start. HashMap accepts a null key and null values and keeps no
	 * iteration order.
	 */
	public static Map<String, String> settings = new HashMap<String, String>();
	
	/**
	 * A two-character delimiter, left non-final so callers can replace it.
	 */
	public static String separator = "##";
	
}
