/*
 * Binds one achievement row. The payload object gives the icon, name, description, reward string
 * and target point count, and item.extra holds the player's achievement records, matched to the
 * payload by achievetag. The matched record supplies the current points and status, which decide
 * whether the icon is shown in colour or grey. The donut ring shows those points against the
 * target. The reward string is parsed into gold and star counts, and only counts above zero are
 * shown.
 */
package app.arena.holder;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.StringUtils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor looks up the child views once, so every bind on a recycled row reuses them.
 */
public class AchievementHolder extends BaseHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView descText;
    public DonutProgress progress;
    public LinearLayout rewardLayout;
    public TextView goldText;
    public TextView starText;


    public AchievementHolder(View itemView) {
        super(itemView);

        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameText = (TextView) itemView.findViewById(R.id.nameText);
        descText = (TextView) itemView.findViewById(R.id.descText);
        progress = (DonutProgress) itemView.findViewById(R.id.donut_progress);
        rewardLayout = (LinearLayout) itemView.findViewById(R.id.reward);
        // These ids are looked up inside the reward layout, not the whole row, so they resolve to
        // the reward's own counters.
        goldText = (TextView) rewardLayout.findViewById(R.id.user_diamond_num);
        starText = (TextView) rewardLayout.findViewById(R.id.user_star_num);
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        // bind needs the payload to be a JSONObject or null; a null payload leaves the row
        // untouched.
        JSONObject achievement = (JSONObject) item.payload;
        if (achievement == null) {
            return;
        }

        // extra must be a JSONArray of the player's records, one object per achievement.
        JSONArray playerAchieves = (JSONArray) item.extra;

        // optString returns "" for a missing key, so a definition without a tag only matches
        // records whose tag is also empty or missing.
        String tag = achievement.optString("achievetag");
        JSONObject playerAchieve = null;
        // The first match wins. With no match, playerAchieve stays null, which means no progress.
        for (int i = 0, len = playerAchieves.length(); i < len; i++) {
            JSONObject pa = playerAchieves.optJSONObject(i);
            String t = pa.optString("achievetag");
            if (tag.equals(t)) {
                playerAchieve = pa;
                break;
            }
        }

        // Load icon
        ImageLoader.getInstance().displayImage(achievement.optString("icon"), icon, AppConfig.iconLoadingOptions);
        // Name
        nameText.setText(StringUtils.formatText(achievement.optString("name")));
        // Desc
        descText.setText(StringUtils.formatText(achievement.optString("desc")));

        // Reward
        String reward = achievement.optString("reward");
        // The reward is parsed from its string form, for example {"gold":50,"star":2}. An empty
        // reward or a parse error leaves both reward views hidden.
        goldText.setVisibility(View.GONE);
        starText.setVisibility(View.GONE);
        if (!app.util.AppHelper.isNullOrEmpty(reward)) {
            try {
                JSONObject rewardjson = new JSONObject(reward);
                // optInt falls back to 0, so a missing or non-numeric gold hides its view. For
                // example, {"gold":50} shows "50" and leaves the star view hidden.
                int gold = rewardjson.optInt("gold", 0);
                if (gold > 0) {
                    goldText.setVisibility(View.VISIBLE);
                    goldText.setText(String.valueOf(gold));
                } else {
                    goldText.setVisibility(View.GONE);
                }
                int star = rewardjson.optInt("star", 0);
                if (star > 0) {
                    starText.setVisibility(View.VISIBLE);
                    starText.setText(String.valueOf(star));
                } else {
                    starText.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
            }
        }

        // With no matching record, point stays 0.
        int point = 0;
        if (playerAchieve != null) {
            point = playerAchieve.optInt("point", 0);
        }
        // Status 1 always shows the colour icon. Otherwise the icon is grey only when point is 0.
        // Example: status 0 with point 30 is colour, and no record at all is grey. Clearing the
        // filter in the colour branches also removes a grey filter left by an earlier bind of this
        // row.
        if (playerAchieve != null && playerAchieve.optInt("status", 0) == 1) {
            icon.setColorFilter(null);
        } else {
            if (point == 0) {
                // set grey
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the matrix into a greyscale conversion.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                icon.setColorFilter(filter);
            } else {
                icon.setColorFilter(null);
            }
        }

        // The target defaults to 100 when the definition has no point. For example, a target of
        // 100 with point 30 fills 30% of the ring.
        int finishValue = achievement.optInt("point", 100);
        progress.setMax(finishValue);
        progress.setProgress(point);
        // Both strokes are 4dp, which is 8px at density 2.0.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, progress.getContext().getResources().getDisplayMetrics());
        progress.setFinishedStrokeWidth(strokeWidth);
        progress.setUnfinishedStrokeWidth(strokeWidth);
    }
}
