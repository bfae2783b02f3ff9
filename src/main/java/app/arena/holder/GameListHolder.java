/*
 * Builds one row of game tiles from a JSONArray payload. Each bind clears the container and
 * inflates one tile per game, with name, icon and a gametag tag on its click area. The holder is
 * the click listener of every tile and keeps the bound item. The item's label picks what a click
 * opens: "usergamescore" opens a user's score for that game, using item.extra as the uid, and any
 * other label opens the game profile.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.config.AppConfig;
import app.util.AppHelper;
import app.util.StringUtils;

import com.droidwolf.superscript.SuperscriptView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.UserGameScoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListHolder extends BaseHolder implements
        View.OnClickListener {

    public FeedViewFactory item;
    public LinearLayout itemContainer;

    public GameListHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
    }

    @Override
    public void bind(FeedViewFactory f, int actualPosition) {
        // A null payload or an empty array returns before item is replaced or the container
        // cleared, so the tiles from an earlier bind stay.
        if (f == null || f.payload == null) {
            return;
        }

        JSONArray games = (JSONArray) f.payload;
        if (games.length() == 0) {
            return;
        }
        // onClick reads this item's label and extra.
        item = f;
        // Clearing first keeps a recycled row from stacking new tiles after the previous list's
        // tiles.
        itemContainer.removeAllViews();

        int count = games.length();
        int i = 0;
        LayoutInflater inflater = LayoutInflater.from(itemContainer.getContext());
        while (i < count) {
            JSONObject game = games.optJSONObject(i);

            // Passing the container with attachToRoot false gives the tile the container's layout
            // params. addView below attaches it.
            View view = inflater.inflate(
                    R.layout.single_common_image_item, itemContainer, false);
            View itemLayout = view.findViewById(R.id.item_click_area);
            SuperscriptView superText = (SuperscriptView) view.findViewById(R.id.script_flag);

            ImageView icon = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.text);

            // The superscript badge is hidden on every tile in this list.
            superText.setVisibility(View.GONE);

            // Name
            int isVip = game.optInt("vip");
            AppHelper.setTextColored(name, isVip == 1, StringUtils.formatText(game.optString("gamename")), Color.WHITE);

            // Icon
            String iconUrl = AppHelper.getImageUrl(game.optString("gametag"));
            ImageLoader.getInstance().displayImage(iconUrl, icon, AppConfig.iconLoadingOptions);

            // Each tile's click area carries its own gametag, which onClick passes on.
            itemLayout.setTag(R.id.view_tag_gametag, game.optString("gametag"));
            itemLayout.setOnClickListener(this);

            itemContainer.addView(view);
            ++i;
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent;
        // Example: label "usergamescore" with extra "42" starts UserGameScoreActivity with the
        // gametag and uid "42". A null or other label starts GameProfileActivity with only the
        // gametag. In the first case extra must be a String for the cast.
        if (item.label != null && "usergamescore".equals(item.label)) {
            intent = new Intent(context, UserGameScoreActivity.class);
            intent.putExtra("gametag", (String) v.getTag(R.id.view_tag_gametag));
            intent.putExtra("uid", (String) item.extra);
        } else {
            intent = new Intent(context, GameProfileActivity.class);
            intent.putExtra("gametag", (String) v.getTag(R.id.view_tag_gametag));
        }

        context.startActivity(intent);
    }
}
