/*
 * Holds process-wide static state and helpers reached without any reference: the context, the
 * foreground activity, a shared OkHttpClient for form POSTs, download bookkeeping, chat polling
 * counters, and the emote and gift tables. init must run first, from the Application. It sets
 * AppContext and application, which the preference, bitmap and chat helpers read. It also starts
 * the config load, the gift fetch and the repeating chat-poll timer. The fields are plain statics
 * with no locking.
 */
package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import app.config.AppConfig;
import app.network.ResultCallback;
import app.network.RequestBuilder;
import app.network.ErrorCallback;

import bolts.Task;

import com.alvabex.pk.APIService;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.bean.GiftResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.ParseConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Process-wide state: the application context, the foreground activity, the shared HTTP client,
 * downloads in progress, chat polling counters and the emote, gift and friend tables.
 */
public class AppGlobals {

    /**
     * Set by init to the application context, so it lives as long as the process, not as long as
     * any one activity.
     */
    public static Context AppContext;
    public static Application application;
    /** The resumed activity, or null while none is in front. */
    public static Activity currentActivity;
    /**
     * Height in pixels, read once in init; later display changes do not update it.
     */
    public static int screenHeight;
    /** Set when the score screen closes; the next function screen to resume reloads its list. */
    public static boolean needsReload = false;

    /**
     * A single client for every call, so all requests share its dispatcher, which cancel()
     * searches.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    // Download id -> game, and game tag -> download id, for downloads in progress.
    public static final Map<Long, Game> downloadMap = new HashMap<>();
    public static final Map<String, Long> tagMap = new HashMap<>();

    // Chat polling: pollCount counts timer ticks since the last pull; chatCount counts pulls in a
    // row that came back with nothing, so an idle user is pulled less and less often.
    public static int pollCount = 0;
    public static int chatCount = 0;
    public static final int MAX_CHAT_COUNT = 30;
    /**
     * Milliseconds between timer ticks; init also uses it as the delay before the first tick.
     */
    public static final long POLL_PERIOD = 2000L;

    /** Gift catalog from get_gifts, filled by GiftResponseHandler. */
    public static final List<GiftResult> GiftList = new ArrayList<>();

    // Friends picked in SelectFriendsActivity: copy type 1 (challenges) and copy type 0 (gifts).
    public static Map<String, Map<String, String>> selectedFriends = new HashMap<>();
    public static Map<String, Map<String, String>> selectedFriendsAlt = new HashMap<>();

    // Emote codes in picker order; the face grid (faces) and its text tables follow the same order.
    public static final List<String> emoteCodes = Arrays.asList("[face01]", "[face02]", "[face03]", "[face04]");
    public static final int[] faces = {R.drawable.emote_smile, R.drawable.emote_laugh, R.drawable.emote_wink, R.drawable.emote_sad};
    public static final Map<String, Integer> emoteResources = new LinkedHashMap<>();
    /**
     * All twelve months share one drawable; the static block fills the array.
     */
    public static final int[] monthIcons = new int[12];

    static {
        // The loop runs over faces, so emoteCodes needs at least as many entries. The
        // LinkedHashMap iterates in picker order.
        for (int i = 0; i < faces.length; i++) {
            emoteResources.put(emoteCodes.get(i), faces[i]);
        }
        Arrays.fill(monthIcons, R.drawable.ic_month);
    }

    /**
     * The activity tracker is registered before any network work starts, so currentActivity
     * follows activities from this point on.
     */
    public static void init(Application app) {
        application = app;
        AppContext = app.getApplicationContext();
        screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        app.registerActivityLifecycleCallbacks(new ActivityTracker());

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));

        // The Parse application id and server come from system properties, with built-in defaults
        // when those are unset.
        Parse.initialize(new Parse.Configuration.Builder(app)
                .applicationId(System.getProperty("parse.applicationId", "alvabex"))
                .server(System.getProperty("parse.server", "http://localhost:1337/parse/"))
                .build());
        ParseConfig.getInBackground(new ConfigLoadCallback());

        Task.callInBackground(new ConfigInitCallable(app));
        new RequestBuilder(AppConfig.ApiUrls.getGiftsUrl).send(new GiftResponseHandler());
        // The timer thread is a daemon, so it does not keep the process alive. The first tick
        // comes after POLL_PERIOD, then one every POLL_PERIOD.
        new Timer("chat-poll", true).schedule(new ChatPollTask(), POLL_PERIOD, POLL_PERIOD);
    }

    /**
     * Returns the foreground activity rather than AppContext, so it is null between a pause and
     * the next resume.
     */
    public static Context getContext() {
        return currentActivity;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getLogTag() {
        return "Alvabex";
    }

    /** A value of the fetched ParseConfig, or null when it has none. */
    public static String getValue(String key) {
        // Reads the current ParseConfig; init requests a fresh one in the background at startup.
        return ParseConfig.getCurrentConfig().getString(key, null);
    }

    // ---- HTTP: form POSTs on the shared client ----

    public static Request buildPost(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Like RequestBuilder, pairs with a null key or value are left out.
            if (param.getKey() != null && param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /** handler gets the parsed reply; network errors are dropped. */
    public static void request(String url, Map<String, String> params, ResultCallback handler) {
        httpClient.newCall(buildPost(url, params)).enqueue(new ResponseCallback(null, handler));
    }

    /** handler gets the parsed reply, errHandler the network or parse error; either may be null. */
    public static void request(String url, Map<String, String> params, final ResultCallback<JSONObject> handler,
                               final ErrorCallback<IOException> errHandler) {
        httpClient.newCall(buildPost(url, params)).enqueue(new ResponseCallback(errHandler, handler));
    }

    /** Enqueues a built request; both handlers are required. Cancel it with cancel(request). */
    public static void execute(Request request, ResultCallback dataCallback, ErrorCallback errorCallback) {
        httpClient.newCall(request).enqueue(new ApiResponseCallback(errorCallback, dataCallback));
    }

    /**
     * Cancels the queued or running call of this request. Calls are matched by their request, not
     * by tag: list fragments tag with their class name, which sibling tabs share.
     */
    public static void cancel(Request request) {
        for (Call call : httpClient.dispatcher().queuedCalls()) {
            // Matches by identity, so only the very Request object that was passed to execute is
            // cancelled, not an equal copy.
            if (call.request() == request) call.cancel();
        }
        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (call.request() == request) call.cancel();
        }
    }

    /** Sends one API call through APIService ("api" url, "params" bundle). */
    public static void sendApiRequest(Context context, String url, Map<String, String> params) {
        // Each param becomes a string extra of the bundle under its own key.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        Intent intent = new Intent(context, APIService.class);
        intent.putExtra("api", url);
        intent.putExtra("params", bundle);
        context.startService(intent);
    }

    /**
     * Posts one record to postBlogUrl through RequestBuilder; callback receives the reply.
     */
    public static void postRecord(String uid, String category, String owner, String picture, String content,
                                  ResultCallback callback) {
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.postBlogUrl);
        builder.addParam("uid", uid);
        builder.addParam("category", category);
        builder.addParam("owner", owner);
        builder.addParam("picture", picture);
        builder.addParam("content", content);
        builder.send(callback);
    }

    /** Keeps the signed-in user's profile from the home feed in the "MAIN" preferences. */
    public static void saveUserProfile(JSONObject profile) {
        if (profile != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit()
                    .putString("userprofile", profile.toString()).apply();
        }
    }

    // ---- Downloads ----

    public static void registerDownload(String tag, long id, Game game) {
        // The two maps are filled together, so a game tag leads to its download id and that id
        // leads back to its game.
        downloadMap.put(id, game);
        tagMap.put(tag, id);
    }

    public static Map<Long, Game> getDownloadMap() {
        return downloadMap;
    }

    public static Map<String, Long> getTagMap() {
        return tagMap;
    }

    public static boolean isDownloading(String key) {
        return tagMap.containsKey(key);
    }

    public static long getDownloadId(String key) {
        // Call only after isDownloading(key) returns true. A missing key yields null, and unboxing
        // null to long throws NullPointerException.
        return tagMap.get(key);
    }

    // ---- Chat polling (ChatPollTask, ChatResponseHandler) ----

    /** One timer tick has passed. */
    public static void refreshState() {
        pollCount++;
    }

    public static int getPollCount() {
        return pollCount;
    }

    public static void setPollCount(int count) {
        pollCount = count;
    }

    public static int getChatCount() {
        return chatCount;
    }

    public static void setChatCount(int count) {
        chatCount = count;
    }

    public static int getMaxChatCount() {
        return MAX_CHAT_COUNT;
    }

    /** The chat times last received, so the server sends only what is newer. */
    public static Map<String, String> getChatParams() {
        SharedPreferences preferences = AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // A time that was never stored reads as 0, so the first pull asks for every chat.
        params.put("last_public_chat", String.valueOf(preferences.getLong("last_public_chat", 0)));
        params.put("last_private_chat", String.valueOf(preferences.getLong("last_private_chat", 0)));
        return params;
    }

    /** A pull came back with no chats: one more idle round, so the next pull waits one tick longer. */
    public static void clearChats() {
        chatCount++;
    }

    // ---- Tables ----

    public static Bitmap getFaceBitmap(int position) {
        // position must index faces (0 to 3); each call decodes a new Bitmap.
        return BitmapFactory.decodeResource(AppContext.getResources(), faces[position]);
    }

    /** The gift whose id is gid (gift ids are kept in giftId), or null. */
    public static GiftResult getGiftById(String gid) {
        // A linear scan in catalog order; a null gid matches nothing, because equals(null) is
        // false.
        for (GiftResult gift : GiftList) {
            if (gift.giftId != null && gift.giftId.equals(gid)) {
                return gift;
            }
        }
        return null;
    }

    /** Keeps currentActivity on the resumed activity. */
    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the paused activity is still the tracked one, so a pause never
            // erases an activity resumed after it.
            if (currentActivity == activity) currentActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
