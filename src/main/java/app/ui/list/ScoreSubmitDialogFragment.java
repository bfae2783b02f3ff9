/*
 * Dialog form of the score result list. The caller stores the play session id and best score with
 * setResult, and the fragment posts them to the score API. The reply is parsed into the same item
 * sequence as the result page: score card, optional hot games, a first-page ranks header, then
 * rank rows. onCreateDialog builds a title-less dialog with a transparent background, sized to six
 * sevenths of the screen in each direction. The parsed gameTag, arenaId and game are kept for the
 * challenge and try-again listeners.
 */
package app.ui.list;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
 * 分数提交对话框，显示用户获得的排名及后续操作
 */
public class ScoreSubmitDialogFragment extends BaseListFragment {
    public static final String TAG= "ea";
    public String gameTag;
    public int arenaId;
    public Game game;
    public int psid;
    public int score;

    /**
     * Must be called before the request parameters are built; otherwise psid and score are sent as
     * 0.
     */
    public void setResult(int playstatsId,int maxScore){
        this.psid=playstatsId;
        this.score=maxScore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        FrameLayout root=(FrameLayout)inflater.inflate(R.layout.fragment_submitscore,container,
                false);
        // Listeners are bound before data arrives and read the parsed state only when clicked.
        root.findViewById(R.id.btn_challenge).setOnClickListener(new ChallengeClickListener
                (this));
        root.findViewById(R.id.btn_tryagain).setOnClickListener(new TryAgainClickListener(this));
        return root;
    }

    @Override
    public BaseListAdapter createAdapter() {
        this.adapter=new InertListAdapter();
        return adapter;
    }

    @Override
    public List<FeedViewFactory> parseItems(JSONObject jsonResult) {
        try{
            // Any status other than 1, or an exception while parsing, makes this return null after
            // logging.
            int status=jsonResult.optInt("status");
            if(status==1){
                hasNextPage=jsonResult.optBoolean("hasNextPage");
                List<FeedViewFactory> items=new ArrayList<>();

                //Parse score records
                int scoreType = jsonResult.optInt("scoretype",9);
                JSONObject scoreObj;
                if(!jsonResult.isNull("score")){
                    scoreObj = jsonResult.optJSONObject("score");
                    gameTag = scoreObj.optString("gametag");
                    // arenaid defaults to 0 and, like gameTag, keeps the last value parsed from a
                    // score object.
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
                    // The game comes from the separate gameprofile object, not from the score
                    // object.
                    this.game = Game.fromJson(gameProfileJson);
                    Map<String, String> extra = new HashMap<>();
                    extra.put("gametag", gameTag);
                    // Logged once for each reply that carries a score object.
                    trackEvent("score", extra);
                }
                //Parse hot games for recommendation
                if(!jsonResult.isNull("hotgames")){
                    JSONArray hots=jsonResult.optJSONArray("hotgames");
                    // The header and the hot-games strip are added together, and only when the
                    // array has at least one entry.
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
                    // One row per record, in array order; for example, five records give five rank
                    // items.
                    for(int i=0;i<ranks.length();i++){
                        FeedViewFactory item = new FeedViewFactory();
                        item.itemType = 24;
                        item.payload = ranks.optJSONObject(i);
                        items.add(item);
                    }
                }
                //Extra callback processing
                updateWithJson(jsonResult);

                Log.d(getFragmentName(), "Data count:" + items.size() + ",hasNextPage:" + hasNextPage);
                // The retry counter is reset only on a successful parse.
                retryTime= 0;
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

    @Override
    public Map<String, String> getRequestParams() {
        // Adds psid and score to the base parameters. Unlike the result page, nothing is read from
        // the activity intent and no extra field is sent.
        Map<String,String> params=super.getRequestParams();
        params.put("psid",String.valueOf(psid));
        params.put("score",String.valueOf(score));
        return params;
    }

    @Override
    public String getRequestPath() {
        return AppConfig.ApiUrls.scoreUrl;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=new Dialog(getActivity());
        // Window features must be requested before the dialog content is set, so this is done
        // while the dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        // Sizing happens here, before the dialog is returned and shown.
        sizeDialog(dialog);
        return dialog;
    }

    //对话框居中,宽高为屏幕的6/7
    public final void sizeDialog(Dialog dialog){
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics metrics = new DisplayMetrics();

        // Fills the metrics with the default display's size in pixels.
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The product is truncated toward zero; for example, a 1080 x 1920 screen gives a 925 x
        // 1645 dialog.
        wlp.width =(int) (metrics.widthPixels * 6f / 7f);
        wlp.height=(int)(metrics.heightPixels * 6f / 7f);
        window.setAttributes(wlp);
    }

    /**
     * Static access to the parsed tag; null until a score object has been parsed.
     */
    public static String getGameTag(ScoreSubmitDialogFragment instance) {
        return instance.gameTag;
    }
}
