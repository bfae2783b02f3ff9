/*
 * Binds one arena row from a JSON payload: game icon, name, reward pot, entry, tries, score and
 * position. The constructor looks up every view once and wires the row click to
 * ArenaItemClickListener and the more button to ItemMoreListener. bind stores the arena id on the
 * row as a view tag, and the click listener later reads that tag to learn which tournament to
 * open.
 */
package app.arena.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.dynamic.DynamicImageView;

import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;
import app.util.StringUtils;

public class ArenaHolder extends BaseHolder implements View.OnClickListener {
    private View rootView;
    private ImageView icon;
    private DynamicImageView moreButton;
    private TextView nameText;
    private TextView potText;
    private TextView entryText;
    private TextView tryText;
    private TextView scoreText;
    private TextView positionText;

    public ArenaHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        rootView = itemView.findViewById(R.id.app_item_no_shadow);
        icon = (ImageView) itemView.findViewById(R.id.list_item_app_icon);
        moreButton = (DynamicImageView) itemView.findViewById(R.id.item_more);
        nameText = (TextView) itemView.findViewById(R.id.list_item_app_name);
        potText = (TextView) itemView.findViewById(R.id.arena_pot);
        entryText = (TextView) itemView.findViewById(R.id.arena_entry);
        tryText = (TextView) itemView.findViewById(R.id.arena_try);
        scoreText = (TextView) itemView.findViewById(R.id.list_item_score);
        positionText = (TextView) itemView.findViewById(R.id.arena_position);

        moreButton.setOnClickListener(new ItemMoreListener(this));

        rootView.setOnClickListener(new ArenaItemClickListener(this));
    }

    /**
     * A null payload returns early and leaves whatever an earlier bind displayed. Any non-null
     * payload must be a JSONObject, or the cast throws.
     */
    @Override
    public void bind(FeedViewFactory factory, int position) {
        Object payload = factory.payload;
        if (payload == null) {
            return;
        }
        JSONObject j = (JSONObject) payload;
        // optInt stores a missing arenaid as 0. The tag must be set before the row is clicked,
        // because ArenaItemClickListener unboxes it to an int.
        rootView.setTag(R.id.view_tag_arenaid, j.optInt("arenaid"));
        ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(j.optString("gametag")), icon, AppConfig.iconLoadingOptions);

        nameText.setText(StringUtils.formatText(j.optString("gamename")));
        potText.setText(j.optString("reward"));
        entryText.setText(j.optString("entry"));
        // Tries and score default to 0 when absent, so the text shows "0" rather than staying
        // empty.
        tryText.setText(String.valueOf(j.optInt("trynum", 0)));
        scoreText.setText(String.valueOf(j.optInt("score", 0)));
        // Missing keys give empty strings here. For example, num 3 and limitposition 10 show
        // "3/10", and with both missing the text is "/".
        positionText.setText(j.optString("num") + "/" + j.optString("limitposition"));
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
    }
}
