/*
 * Binds a score card with the user's score, best score and last best score, a description, an
 * optional tip and two rank rows, one for the user and one for the best-ranked user. The
 * constructor resolves each row's children through its own container and wires both avatars to one
 * RankUidClickListener. bind fills everything from the payload's "info" object and tags each
 * avatar with its uid for that listener to read.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.config.AppConfig;
import app.util.AppHelper;

public class ScoreProfileHolder extends BaseHolder {

    public TextView scoreText;
    public TextView bestScoreText;
    public TextView lastBestScoreText;

    public View myRankView = null;
    public View bestRankView = null;
    public ImageView myAvatar;
    public ImageView bestAvatar;
    public TextView myName;
    public TextView bestName;
    public TextView myScore;
    public TextView bestScore;

    public TextView scoreDescText;
    public TextView scoreTipText;

    public ScoreProfileHolder(View view) {
        super(view);
        view.setId(R.id.item_image_full_width);
        // The true value is autoboxed to a Boolean, so the view is marked full width by both its
        // id and a tag.
        view.setTag(R.id.view_tag_is_full_width, true);
        scoreText = (TextView) view.findViewById(R.id.scoreprofile_score);
        bestScoreText = (TextView) view.findViewById(R.id.text_bestscore);
        lastBestScoreText = (TextView) view.findViewById(R.id.text_mybestscore);

        myRankView = view.findViewById(R.id.my_rank_info);
        bestRankView = view.findViewById(R.id.best_rank_info);

        // The two rows use the same child ids, so each lookup is scoped to its row container; a
        // lookup from the root would find only the first match.
        myAvatar = (ImageView)myRankView.findViewById(R.id.user_avatar);
        myName = (TextView)myRankView.findViewById(R.id.text_username);
        myScore = (TextView)myRankView.findViewById(R.id.text_score);

        bestAvatar = (ImageView)bestRankView.findViewById(R.id.user_avatar);
        bestName= (TextView)bestRankView.findViewById(R.id.text_username);
        bestScore = (TextView)bestRankView.findViewById(R.id.text_score);

        // Rank text is hidden in both rows and is never filled by bind.
        myRankView.findViewById(R.id.text_rank).setVisibility(View.GONE);
        bestRankView.findViewById(R.id.text_rank).setVisibility(View.GONE);

        scoreDescText = (TextView) view.findViewById(R.id.score_desc);

        myAvatar.setOnClickListener(avatarClickListener);
        bestAvatar.setOnClickListener(avatarClickListener);
        scoreTipText = (TextView)view.findViewById(R.id.score_tip);
    }

    /**
     * This is initialized before the constructor body runs, so both avatars receive a non-null
     * listener.
     */
    public View.OnClickListener avatarClickListener = new RankUidClickListener(this);

    @Override
    public void bind(FeedViewFactory item, int position) {
        super.bind(item, position);
        JSONObject data = (JSONObject) item.payload;
        if (data == null) {
            return;
        }
        JSONObject info = data.optJSONObject("info");
        String score = info.optString("score");
        // Missing best scores default to 0 and are shown as "0". By contrast, a missing score
        // becomes an empty string through optString.
        int bestScoreValue = info.optInt("bestscore", 0);
        int lastBestScoreValue = info.optInt("lastbestscore", 0);
        String scoreDescWord = info.optString("score_desc");

        scoreText.setText(score);
        scoreDescText.setText(scoreDescWord);
        bestScoreText.setText(String.valueOf(bestScoreValue));
        lastBestScoreText.setText(String.valueOf(lastBestScoreValue));

        // A missing key or a JSON null hides the tip; any other value, even an empty string, shows
        // it.
        if (info.isNull("score_tip")) {
            scoreTipText.setVisibility(View.GONE);
        } else {
            scoreTipText.setVisibility(View.VISIBLE);
            scoreTipText.setText(info.optString("score_tip"));
        }
        JSONObject myInfo = info.optJSONObject("my");
        // The best user here comes from "bestrankuser". When either object is absent, the views of
        // that row stay as they were.
        JSONObject bestInfo = info.optJSONObject("bestrankuser");

        // User info
        if (myInfo != null) {
            // Only a vip value of 1 selects the colored name.
            AppHelper.setTextWithColor(myName, myInfo.optInt("vip") == 1, myInfo.optString("username"));
            myScore.setText(myInfo.optString("score"));
            // RankUidClickListener reads this tag back on a click.
            myAvatar.setTag(R.id.view_tag_uid, myInfo.optString("uid"));
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(
                    myInfo.optString("avatar")), myAvatar, AppConfig.iconLoadingOptions);
        }

        if (bestInfo != null) {
            AppHelper.setTextWithColor(bestName, bestInfo.optInt("vip") == 1, bestInfo.optString("username"));
            bestScore.setText(bestInfo.optString("score"));
            bestAvatar.setTag(R.id.view_tag_uid, bestInfo.optString("uid"));
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(
                    bestInfo.optString("avatar")), bestAvatar, AppConfig.iconLoadingOptions);
        }
    }
}
