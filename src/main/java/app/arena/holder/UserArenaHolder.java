/*
 * Binds a row showing a user's entry in an arena: the game image, the user name coloured by VIP
 * status, the game name, pot, entry, tries and score. bind stores the arena id, uid and gametag as
 * tags on the row and the gametag on the avatar, and each click path reads these tags back. The
 * row opens the tournament and the avatar opens the game profile. The more button shows a popup
 * built with this holder, and onClick maps the item ids popup_item1 and popup_item2 to the
 * tournament and the user profile.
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

public class UserArenaHolder extends BaseHolder implements View.OnClickListener {
    private View rootView;
    private ImageView avatar;
    private TextView userNameText;
    private TextView gameNameText;
    private TextView potText;
    private TextView entryText;
    private TextView trynumText;
    private TextView scoreText;

    public UserArenaHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        rootView = itemView.findViewById(R.id.app_item_no_shadow);
        avatar = (ImageView) itemView.findViewById(R.id.list_item_user_avatar);
        userNameText = (TextView) itemView.findViewById(R.id.list_item_user_name);
        gameNameText = (TextView) itemView.findViewById(R.id.list_item_game_name);
        potText = (TextView) itemView.findViewById(R.id.arena_pot);
        entryText = (TextView) itemView.findViewById(R.id.arena_entry);
        trynumText = (TextView) itemView.findViewById(R.id.arena_pk_trynum);
        scoreText = (TextView) itemView.findViewById(R.id.arena_score);

        DynamicImageView moreButton = (DynamicImageView) itemView.findViewById(R.id.item_more);
        moreButton.setOnClickListener(new ArenaPopupListener(this));

        avatar.setOnClickListener(this);
        rootView.setOnClickListener(new UserArenaClickListener(this));
    }

    /**
     * A null payload returns early and keeps the tags and text of an earlier bind.
     */
    @Override
    public void bind(FeedViewFactory factory, int position) {
        Object payload = factory.payload;
        if (payload == null) {
            return;
        }
        JSONObject j = (JSONObject) payload;
        rootView.setTag(R.id.view_tag_arenaid, j.optInt("arenaid"));
        rootView.setTag(R.id.view_tag_uid, j.optString("uid"));
        rootView.setTag(R.id.view_tag_gametag, j.optString("gametag"));
        avatar.setTag(R.id.view_tag_gametag, j.optString("gametag"));
        // The avatar view shows the game's image from its gametag, not a picture of the user.
        ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(j.optString("gametag")), avatar, AppConfig.iconLoadingOptions);
        // A vip value of 1 selects the coloured name; an absent key or any other value does not.
        AppHelper.setTextWithColor(userNameText, j.optInt("vip") == 1, j.optString("username"));
        gameNameText.setText(StringUtils.formatText(j.optString("gamename")));
        potText.setText(j.optString("reward"));
        entryText.setText(j.optString("entry"));
        // Unlike ArenaHolder, tries and score are read as strings, so a missing key shows empty
        // text instead of 0.
        trynumText.setText(j.optString("trynum"));
        scoreText.setText(j.optString("score"));
    }

    /**
     * Dispatches on view id. The popup entries read the arena id and uid from the row tags, while
     * the avatar uses its own gametag tag; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.popup_item1) {
            AppHelper.openTournament(context, (int) rootView.getTag(R.id.view_tag_arenaid));
        } else if (id == R.id.popup_item2) {
            AppHelper.openUserProfile(context, (String) rootView.getTag(R.id.view_tag_uid));
        } else if (id == R.id.list_item_user_avatar) {
            AppHelper.openGameProfile(context, (String) v.getTag(R.id.view_tag_gametag));
        }
    }
}
