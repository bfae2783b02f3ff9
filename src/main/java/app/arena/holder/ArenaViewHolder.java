/*
 * Shows one arena, given as a JSONObject payload, in a list row: game icon, name, reward, entry,
 * try count, score and a closing countdown. The constructor finds the row's views once and hooks
 * the row container to ArenaClickListener. That listener reads back the arena id that bind stores
 * as a tag, so a container click relies on an earlier bind.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.TimeCountDownView;
import com.alvabex.pk.ui.widget.dynamic.DynamicImageView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaViewHolder extends BaseHolder implements View.OnClickListener {

    public View container;
    public android.widget.ImageView iconImage;
    public android.widget.TextView nameText;
    public android.widget.TextView scoreText;
    public TimeCountDownView countdownView;
    public android.widget.TextView entryText;
    public android.widget.TextView tryText;
    public android.widget.TextView potText;
    public DynamicImageView moreButton;

    public ArenaViewHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        this.container = itemView.findViewById(R.id.app_item_no_shadow);
        this.iconImage = ((android.widget.ImageView) itemView.findViewById(R.id.list_item_app_icon));
        this.moreButton = ((DynamicImageView) itemView.findViewById(R.id.item_more));
        this.nameText = ((android.widget.TextView) itemView.findViewById(R.id.list_item_app_name));
        this.potText = (android.widget.TextView) itemView.findViewById(R.id.arena_pot);
        this.entryText = (android.widget.TextView) itemView.findViewById(R.id.arena_entry);
        this.tryText = (android.widget.TextView) itemView.findViewById(R.id.arena_try);
        this.scoreText = ((android.widget.TextView) itemView.findViewById(R.id.list_item_score));
        countdownView = (TimeCountDownView) itemView.findViewById(R.id.arena_closetime);
        this.moreButton.setOnClickListener(new NoOpViewClickListener(this));
        this.container.setOnClickListener(new ArenaClickListener(this));
    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        Object payload = feed.payload;
        // A null payload returns before anything is set, so a recycled row keeps the previous
        // record's text and arena id tag.
        if (payload == null) return;
        // Any payload other than a JSONObject throws ClassCastException here.
        JSONObject record = (JSONObject) payload;
        try {
            // This is set before the getString calls, so the tag is in place even if one of them
            // throws; optInt gives 0 when arenaid is absent.
            this.container.setTag(R.id.view_tag_arenaid, record.optInt("arenaid"));
            // getString throws JSONException for an absent key, and the catch then skips every
            // later step of this bind.
            ImageLoader.getInstance().displayImage(
                    AppHelper.getImageUrl(record.getString("gametag")),
                    this.iconImage,
                    AppConfig.iconLoadingOptions);
            this.nameText.setText(StringUtils.formatText(record.getString("gamename")));
            this.potText.setText(record.getString("reward"));
            this.entryText.setText(record.getString("entry"));
            // optInt with default 0 means a missing trynum or score shows 0 instead of aborting
            // the bind.
            this.tryText.setText(String.valueOf(record.optInt("trynum", 0)));
            scoreText.setText(String.valueOf(record.optInt("score", 0)));
            // remaining time comes in seconds, the countdown wants milliseconds
            long remaintime = record.optLong("remaintime");
            // For example, a remaintime of 90 starts the countdown at 90000; a missing value gives
            // 0.
            countdownView.setStartTime(remaintime * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
    }
}
