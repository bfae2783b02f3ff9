/*
 * Shows the outcome of a submitted score as a list. It sends the play session id, score and
 * optional extra from the host activity's intent to the score API, then turns the JSON reply into
 * feed items. Parsing a score object also sets gameTag, arenaId and game, which the two button
 * listeners read through the static getters at click time. The items come in this order: the score
 * card, an optional hot-games header and strip, a top-ranks header on the first page, then one row
 * per rank record.
 */
package app.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.config.AppConfig;
import app.feed.BaseListAdapter;
import app.feed.FeedViewFactory;
import app.feed.InertListAdapter;
import app.model.Padding;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分数提交结果列表页面
 */
public class ScoreResultFragment extends BaseRefreshFragment {
    /**
     * These keep their defaults until a reply with a score object is parsed. A later reply without
     * a score object leaves the earlier values in place.
     */
    public String gameTag;
    public int arenaId;
    public Game game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Both buttons are bound before any data arrives. Their listeners only read the parsed
        // state when clicked.
        FrameLayout root=(FrameLayout)inflater.inflate(R.layout.fragment_submitscore,container,
                false);
        //set listeners
        root.findViewById(R.id.btn_challenge).setOnClickListener(new ResultChallengeClickListener(this));
        root.findViewById(R.id.btn_tryagain).setOnClickListener(new PlayAgainClickListener(this));
        return root;
    }

    @Override
    public BaseListAdapter createAdapter() {
        this.adapter=new InertListAdapter();
        return adapter;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String,String> params=super.buildParams();
        // Read from the host activity's intent each time parameters are built. A missing psid or
        // score is sent as "0", and extra is left out when absent.
        Intent data=getActivity().getIntent();
        int psid=data.getIntExtra("psid",0);
        int score=data.getIntExtra("score",0);
        String extra=data.getStringExtra("extra");
        params.put("psid",String.valueOf(psid));
        params.put("score",String.valueOf(score));
        if(extra!=null){
            params.put("extra",extra);
        }
        return params;
    }

    @Override
    public String getApiPath() {
        return AppConfig.ApiUrls.scoreUrl;
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject jsonResult) {
        try{
            // Only status 1 produces items. Any other status logs the server msg and returns null,
            // and an exception during parsing also ends in null.
            int status=jsonResult.optInt("status");
            if(status==1){
                hasNextPage=jsonResult.optBoolean("hasNextPage");
                // Example: status 1, a score object with scoretype 0, two hot games, first page
                // and three records give seven items: score card, games header, hot strip, ranks
                // header, then three rank rows.
                List<FeedViewFactory> items=new ArrayList<>();
                //Parse score records
                int scoreType = jsonResult.optInt("scoretype",9);
                JSONObject scoreObj;
                if(!jsonResult.isNull("score")){
                    scoreObj = jsonResult.optJSONObject("score");
                    gameTag = scoreObj.optString("gametag");
                    // arenaid 0, which is also the default when absent, sends play-again down the
                    // plain game path instead of the arena path.
                    arenaId = scoreObj.optInt("arenaid",0);
                    FeedViewFactory item = new FeedViewFactory();
                    if (scoreType == 9) {
                        item.itemType = 27;
                    } else if (scoreType == 0){
                        item.itemType = 44;
                    }else if(scoreType==1
                            ||scoreType==2){
                        item.itemType = 43;
                    }
                    item.payload=scoreObj;
                    items.add(item);

                    //Parse game profile for analyze
                    JSONObject gameProfileJson = jsonResult.optJSONObject("gameprofile");
                    // Built from gameprofile, separately from the score object.
                    // PlayAgainClickListener replays using this object's tag.
                    this.game = Game.fromJson(gameProfileJson);

                    Map<String, String> extra = new HashMap<>();
                    extra.put("gametag", gameTag);
                    // One score event is logged per reply that contains a score object, tagged
                    // with the parsed game tag.
                    trackEvent("score", extra);
                }
                //Parse hot games for recommendation
                if(!jsonResult.isNull("hotgames")){
                    JSONArray hots=jsonResult.optJSONArray("hotgames");
                    // The header and the strip are added together, and only for a non-empty array.
                    // The whole array becomes a single item's payload.
                    if(hots!=null && hots.length()>0) {
                        Padding header = new Padding(R.string.header_title_games,R.string
                                .header_btn_more,R.id.btn_all_games);
                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 2;
                        item.payload = header;
                        items.add(item);
                        item = new FeedViewFactory();
                        item.itemType = 15;
                        item.payload = hots;
                        items.add(item);
                    }
                }
                //Parse header title for top ranks
                if(isFirstPage()){
                    Padding header = new Padding(R.string.header_title_topranks);
                    FeedViewFactory item = new FeedViewFactory();
                    item.itemType = 2;
                    item.payload = header;
                    items.add(item);
                }
                //Parse top ranks
                JSONArray ranks=jsonResult.optJSONArray("records");
                if(ranks != null && ranks.length()>0){
                    // Each record becomes one rank row with that record object as payload; for
                    // example, three records append three rows.
                    for(int i=0;i<ranks.length();i++){
                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 24;
                        item.payload = ranks.optJSONObject(i);
                        items.add(item);
                    }
                }
                // Hands the whole reply to onExtraParsed after the items are built and before the
                // retry counter is reset.
                onExtraParsed(jsonResult);
                Log.d(getFragmentName(), "Data count:" + items.size() + ",hasNextPage:" + hasNextPage);
                // Reset only on a successful parse. A failed parse returns null and leaves retryTime
                // unchanged.
                retryTime=0;
                return items;
            }else{
                String msg=jsonResult.optString("msg");
                Log.e(getFragmentName(),"Parse data failed, status code:"+status+",msg:"+msg);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read by the button listeners at click time. These return null or 0 until a score object has
     * been parsed.
     */
    public static String getGameTag(ScoreResultFragment instance){
        return instance.gameTag;
    }

    public static Game getGame(ScoreResultFragment instance){
        return instance.game;
    }

    public static int getArenaId(ScoreResultFragment instance){
        return instance.arenaId;
    }
}
