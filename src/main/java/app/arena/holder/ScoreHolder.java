/*
 * Shows an arena result: a success or failure message, a score description, an optional tip, and
 * two rank panels. One panel is for the player ("my") and one for the arena owner, each with
 * avatar, name and score. Both panels use the same child ids, so the constructor looks up their
 * children under each panel and hides their rank text. One RankUserClickListener serves both
 * avatars and reads the uid that bind tags on each.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONObject;

public class ScoreHolder extends BaseHolder {

    public TextView scoreProfileText;
    public View myRankInfo = null;
    public View bestRankInfo = null;

    public ImageView myAvatar;
    public TextView myUsername;
    public TextView myScore;

    public ImageView bestAvatar;
    public TextView bestUsername;
    public TextView bestScore;

    public TextView scoreDesc;
    public TextView scoreTip;

    /**
     * Field initializers run before the constructor body, so the listener already exists when the
     * avatars receive it below.
     */
    public View.OnClickListener userClickListener = new RankUserClickListener(this);

    public ScoreHolder(View itemView) {
        super(itemView);
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);

        scoreProfileText = (TextView) itemView.findViewById(R.id.scoreprofile_score);
        myRankInfo = itemView.findViewById(R.id.my_rank_info);
        bestRankInfo = itemView.findViewById(R.id.best_rank_info);

        // The lookups are scoped to each panel because both panels reuse user_avatar,
        // text_username and text_score.
        myAvatar = (ImageView)myRankInfo.findViewById(R.id.user_avatar);
        myUsername = (TextView)myRankInfo.findViewById(R.id.text_username);
        myScore = (TextView)myRankInfo.findViewById(R.id.text_score);

        bestAvatar = (ImageView)bestRankInfo.findViewById(R.id.user_avatar);
        bestUsername = (TextView)bestRankInfo.findViewById(R.id.text_username);
        bestScore = (TextView)bestRankInfo.findViewById(R.id.text_score);
        // The rank text is hidden once here and never shown by bind.
        myRankInfo.findViewById(R.id.text_rank).setVisibility(View.GONE);
        bestRankInfo.findViewById(R.id.text_rank).setVisibility(View.GONE);

        scoreDesc = (TextView)itemView.findViewById(R.id.score_desc);
        scoreTip = (TextView)itemView.findViewById(R.id.score_tip);

        myAvatar.setOnClickListener(userClickListener);
        bestAvatar.setOnClickListener(userClickListener);
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        super.bind(item, actualPosition);
        Context context = itemView.getContext();
        JSONObject scoreData = (JSONObject) item.payload;
        if (scoreData == null) {
            return;
        }

        // The payload must hold an "info" object, and every value below is read from it.
        JSONObject info = scoreData.optJSONObject("info");
        // arena_tip pk_success score_desc
        boolean isSuccess = info.optBoolean("pk_success");
        // optBoolean gives false for a missing key, so a result without pk_success shows the
        // failure message.
        int scoreProfileTextId = isSuccess ? R.string.message_pk_success : R.string.message_pk_fail;
        scoreProfileText.setText(context.getString(scoreProfileTextId));
        scoreDesc.setText(info.optString("score_desc"));
        // isNull is true for a missing key or JSON null, and both hide the tip. Any other value,
        // even an empty string, shows it.
        if(info.isNull("arena_tip")) {
            scoreTip.setVisibility(View.GONE);
        } else {
            scoreTip.setVisibility(View.VISIBLE);
            scoreTip.setText(info.optString("arena_tip"));
        }

        JSONObject myInfo = info.optJSONObject("my");
        JSONObject arena_owner = info.optJSONObject("arena_owner");

        // When "my" or "arena_owner" is absent, that panel keeps what an earlier bind set.
        if(myInfo != null) {
            AppHelper.setTextWithColor(myUsername, myInfo.optInt("vip") == 1, myInfo.optString("username"));
            myScore.setText(myInfo.optString("score"));

            // RankUserClickListener reads this uid when the avatar is tapped.
            myAvatar.setTag(R.id.view_tag_uid, myInfo.optString("uid"));
            ImageLoader.getInstance()
                    .displayImage(AppHelper.getAbsoluteUrl(myInfo.optString("avatar")),
                            myAvatar, AppConfig.iconLoadingOptions);
        }

        if(arena_owner != null) {
            AppHelper.setTextWithColor(bestUsername,
                    arena_owner.optInt("vip") == 1,
                    arena_owner.optString("username"));
            bestScore.setText(arena_owner.optString("score"));

            bestAvatar.setTag(R.id.view_tag_uid, arena_owner.optString("uid"));
            ImageLoader.getInstance()
                    .displayImage(AppHelper.getAbsoluteUrl(arena_owner.optString("avatar")),
                            bestAvatar, AppConfig.iconLoadingOptions);
        }
    }
}
