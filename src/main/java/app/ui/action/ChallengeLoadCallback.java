/*
 * Fills the challenge screen from a server reply. When status is 1, the first game in the data
 * array sets the activity's game id and entry cost. It also fills the name, best-score and icon
 * views; ImageLoader loads the icon from the URL built from the game tag.
 */
package app.ui.action;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.activity.ChallengeActivity;

import app.config.AppConfig;
import app.network.ResultCallback;
import app.util.AppHelper;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeLoadCallback implements ResultCallback<JSONObject> {
    public final ChallengeActivity activity;

    public ChallengeLoadCallback(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json) {
        // Any status other than 1 leaves the screen untouched, including a missing status, which
        // optInt reads as 0.
        if (json.optInt("status") != 1) {
            return;
        }

        JSONArray gameList = json.optJSONArray("data");
        if (gameList != null && gameList.length() > 0) {
            JSONObject game = gameList.optJSONObject(0);
            String gameTag = game.optString("gametag");
            ChallengeActivity.setGameId(activity, gameTag);
            // The same "score" value serves as both the entry cost and the best score shown below.
            ChallengeActivity.setEntryCost(activity, game.optInt("score"));
            ChallengeActivity.getGameNameView(activity).setText(StringUtils.formatText(game.optString("gamename")));
            ChallengeActivity.getBestScoreView(activity).setText(String.valueOf(game.optInt("score")));
            ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(gameTag),
                    ChallengeActivity.getAvatarView(activity), AppConfig.iconLoadingOptions);
        }
    }
}
