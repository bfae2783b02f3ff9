/*
 * Fills a full-width game card from a JSON payload: the game's icon, name, help text and
 * popularity count, plus two ranking rows for the best score and the current user's rank. Both
 * ranking rows reuse one layout, so the constructor looks up their children separately inside
 * my_rank_info and best_rank_info. Both avatars share one UidClickListener, which reads a uid tag
 * that bind writes, and the icon gets a GameCardTagClickListener, which reads the game tag that
 * bind writes.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.GameProfileActivity;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;
import app.util.StringUtils;

import org.json.JSONObject;

public class GameCardHolder extends BaseHolder
{
    // Game info
    public ImageView gameIcon;

    public TextView gameName;

    public TextView helpText;

    public TextView gamePlayed;

    // My rank
    public View myRankView = null;

    public ImageView myAvatar;

    public TextView myUsername;

    public TextView myScore;

    public TextView myRank;

    // Best rank
    public View bestRankView = null;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * avatars are wired. One instance serves both avatars because it reads the uid from whichever
     * view was clicked.
     */
    public View.OnClickListener avatarClickListener = new UidClickListener(this);

    public ImageView bestAvatar;

    public TextView bestUsername;

    public TextView bestScore;

    public TextView bestRank;

    public GameCardHolder(View itemView)
    {
        super(itemView);
        // Gives the card the shared full-width id and marks it with the is-full-width tag, the
        // same two markers that UserHeaderHolder sets on its root view.
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);
        gameIcon = (ImageView) itemView.findViewById(R.id.gameicon);
        gameName = (TextView) itemView.findViewById(R.id.gamename);
        helpText = (TextView) itemView.findViewById(R.id.help_text);
        gamePlayed = (TextView) itemView.findViewById(R.id.text_gameplayed);

        // Each ranking row holds its own text_username, text_score, user_avatar and text_rank, so
        // the lookups go through the row view; searching itemView would return the first match for
        // both rows.
        myRankView = itemView.findViewById(R.id.my_rank_info);
        myUsername = (TextView) myRankView.findViewById(R.id.text_username);
        myScore = (TextView) myRankView.findViewById(R.id.text_score);
        myAvatar = (ImageView) myRankView.findViewById(R.id.user_avatar);
        myRank = (TextView) myRankView.findViewById(R.id.text_rank);

        bestRankView = itemView.findViewById(R.id.best_rank_info);
        bestUsername = (TextView) bestRankView.findViewById(R.id.text_username);
        bestScore = (TextView) bestRankView.findViewById(R.id.text_score);
        bestAvatar = (ImageView) bestRankView.findViewById(R.id.user_avatar);
        bestRank = (TextView) bestRankView.findViewById(R.id.text_rank);

        // Set avatar click listener
        myAvatar.setOnClickListener(avatarClickListener);
        bestAvatar.setOnClickListener(avatarClickListener);
        // gametag click listener
        if (!(itemView.getContext() instanceof GameProfileActivity))
            gameIcon.setOnClickListener(new GameCardTagClickListener(this));
    }

    @Override
    public void bind(FeedViewFactory factory, int position)
    {
        super.bind(factory, position);
        JSONObject gameinfo = (JSONObject) factory.payload;
        if (gameinfo == null)
            return;
        gameIcon.setTag(R.id.view_tag_gametag, gameinfo.optString("gametag"));
        ImageLoader.getInstance().displayImage(
                AppHelper.getImageUrl(gameinfo.optString("gametag")),
                gameIcon, AppConfig.iconLoadingOptions);
        AppHelper.setTextWithColor(gameName,
                gameinfo.optInt("vip") == 1,
                StringUtils.formatText(gameinfo.optString("gamename")));
        helpText.setText(StringUtils.formatText(gameinfo.optString("help")));
        // Shows the integer "pop" field as the played count, or 0 when the field is missing.
        gamePlayed.setText(String.valueOf(gameinfo.optInt("pop")));
        // Set best score info
        JSONObject bestScoreInfo = gameinfo.optJSONObject("bestscoreinfo");
        // isNull is true for a missing key or a JSON null, and optJSONObject also returned null in
        // both of those cases, so this block is skipped for them.
        if (!gameinfo.isNull("bestscoreinfo"))
        {
            // A best-score entry without "uid" swaps in the default avatar and clears the name,
            // score and uid tag of a recycled card.
            if (!bestScoreInfo.isNull("uid"))
            {
                ImageLoader.getInstance().displayImage(
                        AppHelper.getAbsoluteUrl(bestScoreInfo
                                .optString("avatar")), bestAvatar,
                        AppConfig.iconLoadingOptions);
                // 设置用户名，VIP用户显示彩色用户名
                AppHelper.setTextWithColor(bestUsername,
                        bestScoreInfo.optInt("vip") == 1,
                        bestScoreInfo.optString("username"));
                bestScore.setText(bestScoreInfo.optString("score"));
                // This uid tag is what UidClickListener passes to openUserProfile when the best
                // avatar is tapped.
                bestAvatar.setTag(R.id.view_tag_uid,
                        bestScoreInfo.optString("uid"));
            } else
            {
                // 显示默认头像
                bestAvatar.setImageResource(R.drawable.unknow_avatar);
                bestUsername.setText("");
                bestScore.setText("");
                bestAvatar.setTag(R.id.view_tag_uid, null);
            }
        }
        // Set My rank info
        JSONObject myRankInfo = gameinfo.optJSONObject("myrank");
        // Unlike the best-score block, this one tests the optJSONObject result directly, so a
        // missing or non-object "myrank" skips the whole block.
        if (myRankInfo != null)
        {
            int score = myRankInfo.optInt("score", 0);
            int rank = myRankInfo.optInt("rank");
            // load avatar
            ImageLoader.getInstance().displayImage(
                    AppHelper.getAbsoluteUrl(myRankInfo
                            .optString("avatar")), myAvatar,
                    AppConfig.iconLoadingOptions);
            // A rank of 0 or below hides the label: rank 3 shows "3", while rank 0 or a missing
            // rank removes the label from the layout. VISIBLE is set again on each positive rank
            // because a recycled card may have hidden the label.
            if (rank > 0)
            {
                myRank.setVisibility(View.VISIBLE);
                myRank.setText(String.valueOf(rank));
            } else
            {
                myRank.setVisibility(View.GONE);
            }
            // The same rule applies to the score: 120 shows "120", while 0 or a missing score
            // shows an empty field instead of "0".
            if (score > 0)
                myScore.setText(String.valueOf(score));
            else
                myScore.setText("");
            myAvatar.setTag(R.id.view_tag_uid,
                    myRankInfo.optString("uid"));
        }
    }
}
