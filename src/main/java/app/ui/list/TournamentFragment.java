/*
 * Shows one arena and its challenger records as a refreshable feed, and controls the start button
 * below it. onCreate reads the arena id and game tag from the activity intent before any request
 * is built, and the arena id goes into every request. Parsing builds the rows, stores the parsed
 * Game, and sets the start button's visibility and label; it needs rootView from onCreateView. A
 * challenge click submits the game, tracks a running download or starts a new one, and logs an
 * event on every path.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import promo.app.UserSession;
import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.feed.ProbeListAdapter;
import app.main.AppGlobals;
import app.model.ActionItem;
import app.model.Padding;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentFragment extends BaseRefreshFragment {
    /**
     * Set in onCreateView; parseItems reads views through it, so a reply must not be parsed before
     * the view exists.
     */
    public View rootView;
    public String gameTag;
    public int arenaId;
    /**
     * Rebuilt from the arena JSON on each successful parse; handleChallenge relies on a load
     * having set it.
     */
    public Game game;

    @Override
    public BaseListAdapter createAdapter() {
        adapter = new ProbeListAdapter();
        return adapter;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        params.put("arenaid", String.valueOf(arenaId));
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        gameTag = intent.getStringExtra("gametag");
        // A missing arenaid defaults to 0, which buildParams then sends as "0".
        arenaId = intent.getIntExtra("arenaid", 0);
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject jsonObject) {
        try {
            int status = jsonObject.optInt("status");
            if (status == 1) {
                hasNextPage = jsonObject.optBoolean("hasNextPage");
                List<FeedViewFactory> items = new ArrayList<>();

                JSONObject arenaModel = jsonObject.optJSONObject("arena");
                FeedViewFactory probeViewFactory = new FeedViewFactory();
                // A missing arena object makes this call throw, ending in the catch and a null
                // result.
                int arenaType = arenaModel.optInt("arenatype");
                // Types 1 and 2 get row type 23 and type 0 gets 29; any other value leaves
                // itemType as the factory was built.
                if (arenaType == 1 || arenaType == 2) {
                    probeViewFactory.itemType = 23;
                } else if (arenaType == 0) {
                    probeViewFactory.itemType = 29;
                }
                probeViewFactory.payload = arenaModel;
                items.add(probeViewFactory);
                game = Game.fromJson(arenaModel);
                final DownloadObserverTextView startGameBtn = (DownloadObserverTextView) rootView.findViewById(R.id.btn_startgame);
                // The start controls are offered only when the arena's uid differs from the
                // current user's id.
                if (!arenaModel.optString("uid").equals(UserSession.fromCurrentUser().getUserId())) {
                    rootView.findViewById(R.id.layout_startgame).setVisibility(View.VISIBLE);
                    startGameBtn.setOnClickListener(new DownloadActionClickListener(this, startGameBtn));
                } else {
                    rootView.findViewById(R.id.layout_startgame).setVisibility(View.GONE);
                }

                // These checks run after the ownership check and can only hide the controls. For
                // example, a type 2 arena with remaintime 0, or any arena with arenastatus 1,
                // hides them even when another user owns it.
                if (arenaModel.optInt("arenatype") == 2 && arenaModel.optLong("remaintime") <= 0) {
                    rootView.findViewById(R.id.layout_startgame).setVisibility(View.GONE);
                }

                if (arenaModel.optInt("arenastatus") == 1) {
                    rootView.findViewById(R.id.layout_startgame).setVisibility(View.GONE);
                }
                // The label is refreshed whether or not the controls are visible.
                AppHelper.updateGameButtonText(startGameBtn, game, true);

                // The challenger header (type 2) is always added, followed by one type 24 row per
                // record or by a single type 35 empty row.
                Padding padding = new Padding(R.string.title_challenger);
                FeedViewFactory padModel = new FeedViewFactory();
                padModel.itemType = 2;
                padModel.payload = padding;
                items.add(padModel);
                JSONArray challengers = jsonObject.optJSONArray("records");

                if (challengers != null && challengers.length() > 0) {
                    for (int j = 0; j < challengers.length(); j++) {
                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 24;
                        // optJSONObject returns null for a non-object entry, so that row gets a
                        // null payload instead of failing the page.
                        item.payload = challengers.optJSONObject(j);
                        items.add(item);
                    }
                } else {
                    FeedViewFactory emptyViewFactory = new FeedViewFactory();
                    emptyViewFactory.itemType = 35;
                    // Both empty-state actions act on the same start button. Type 0 uses the
                    // start button's listener class, and any other type the challenge listener.
                    if (arenaType == 0) {
                        emptyViewFactory.payload = new ActionItem(getString(R.string.msg_no_challenge), new DownloadActionClickListener(this, startGameBtn));
                    } else {
                        emptyViewFactory.payload = new ActionItem(getString(R.string.msg_no_challenge_system), new ArenaStartClickListener(this, startGameBtn));
                    }
                    items.add(emptyViewFactory);
                }
                onExtraParsed(jsonObject);
                Log.d(getFragmentName(), "Data count:" + items.size() + ",hasNextPage:" + hasNextPage);
                retryTime = 0;
                return items;
            } else {
                String msg = jsonObject.optString("msg");
                Log.e(getFragmentName(), "Parse data failed, status code:" + status
                        + ",msg:" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getApiPath() {
        return AppConfig.ApiUrls.tournamentUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tounament, container, false);
        return rootView;
    }

    /**
     * Has three paths. An up-to-date game is submitted to the arena, and a game already
     * downloading has its existing download tracked on the button. Otherwise a new download starts
     * and is tracked only if a positive id comes back.
     */
    public final void handleChallenge(DownloadObserverTextView gameTrackingTextView) {
        if (AppHelper.isGameUpToDate(game)) {
            AppHelper.submitArenaGame(getActivity(), game.getGameTag(), arenaId);
        } else if (AppGlobals.isDownloading(game.getGameTag())) {
            gameTrackingTextView.startTracking(AppGlobals.getDownloadId(game.getGameTag()), R.string.btn_challenge);
        } else {
            long downloadId = AppHelper.startGameDownload(getActivity(), game);
            if (downloadId > 0) {
                gameTrackingTextView.startTracking(downloadId, R.string.btn_challenge);
            }
        }
        // The playtournament event is sent on every path, including when no download id was
        // returned.
        Map<String, String> data = new HashMap<>();
        data.put("gametag", gameTag);
        data.put("arenaid", String.valueOf(arenaId));
        trackEvent("playtournament", data);
    }

    /**
     * Static entry point used by ArenaStartClickListener; it delegates to the instance method.
     */
    public static void onChallengeClick(TournamentFragment fragment, DownloadObserverTextView gameTrackingTextView) {
        fragment.handleChallenge(gameTrackingTextView);
    }

}
