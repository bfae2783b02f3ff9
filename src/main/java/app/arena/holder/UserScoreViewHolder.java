/*
 * Shows one user's score record, a JSONObject payload, in a row: avatar, username colored by the
 * vip flag, score, rank, commit date and an optional reward. The row container gets a
 * UserProfileClickListener at construction and the record's uid under view_tag_uid on each bind.
 */
package app.arena.holder;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;

import org.json.JSONObject;

public class UserScoreViewHolder extends BaseHolder {

    public View container;
    public android.widget.ImageView avatarImage;
    public android.widget.TextView nameText;
    public android.widget.TextView scoreText;
    public android.widget.TextView dateText;
    public android.widget.TextView rankText;
    public android.widget.TextView rewardLabel;
    public android.widget.TextView rewardText;

    public UserScoreViewHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        this.container = itemView.findViewById(R.id.app_item_no_shadow);
        this.avatarImage = ((android.widget.ImageView) itemView.findViewById(R.id.list_item_user_avatar));
        this.nameText = ((android.widget.TextView) itemView.findViewById(R.id.list_item_user_name));
        this.scoreText = ((android.widget.TextView) itemView.findViewById(R.id.text_score));
        this.dateText = ((android.widget.TextView) itemView.findViewById(R.id.text_date));
        this.rankText = ((android.widget.TextView) itemView.findViewById(R.id.text_rank));
        rewardLabel = (android.widget.TextView) itemView.findViewById(R.id.text_reward_label);
        rewardText = (android.widget.TextView) itemView.findViewById(R.id.text_reward);
        this.container.setOnClickListener(new UserProfileClickListener(this));
    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        final JSONObject record = (JSONObject) feed.payload;
        // A null payload returns early, so a recycled row keeps the previous user's values and uid
        // tag.
        if (record == null) return;

        // Stored as a String; optString gives an empty string when uid is missing.
        this.container.setTag(R.id.view_tag_uid, record.optString("uid"));
        ImageLoader.getInstance().displayImage(
                AppHelper.getAbsoluteUrl(record.optString("avatar")),
                this.avatarImage,
                AppConfig.iconLoadingOptions);

        // vip is true only when the field is exactly 1.
        AppHelper.setTextWithColor(this.nameText, record.optInt("vip") == 1, record.optString("username"));

        // A missing score or date shows as an empty string, while a missing rank shows 0.
        this.scoreText.setText(record.optString("score"));
        this.rankText.setText(String.valueOf(record.optInt("rank", 0)));
        this.dateText.setText(record.optString("commitdate"));
        // For example, a reward of 50 shows both reward views with 50; zero, a negative value or a
        // missing key hides both.
        int reward = record.optInt("reward", 0);
        // the reward row is only shown when there is something to win
        if (reward > 0) {
            rewardText.setVisibility(View.VISIBLE);
            rewardLabel.setVisibility(View.VISIBLE);
            rewardText.setText(String.valueOf(reward));
        } else {
            rewardLabel.setVisibility(View.GONE);
            rewardText.setVisibility(View.GONE);
        }
    }

}
