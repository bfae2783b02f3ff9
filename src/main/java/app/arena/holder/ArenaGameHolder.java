/*
 * Binds one arena game row from a JSON payload: game icon, name, pot, entry, score, a
 * "playnum/trynum" counter and an optional owner panel with avatar, name, flags and counters. The
 * constructor marks the row full width through its id and a tag. It attaches GameClickListener to
 * the icon and OwnerClickListener to the owner panel. bind stores the gametag and uid as view
 * tags, and those listeners read them at click time. A payload without an owner object hides the
 * panel.
 */
package app.arena.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONObject;

public class ArenaGameHolder extends BaseHolder {
    public ImageView gameIcon;
    public TextView gameName;

    public TextView entryText;
    public TextView potText;
    public TextView scoreText;
    public TextView tryNumText;

    public View arenaOwnerView;
    public ImageView userAvatar;
    public TextView usernameText;
    public TextView signatureText;
    public ImageView vipFlag;
    public ImageView countryFlag;
    public TextView ageText;
    public TextView levelText;
    public TextView diamondText;
    public TextView starText;
    public TextView gamePlayedText;

    public ArenaGameHolder(View itemView) {
        super(itemView);
        // The same id and full-width tag are set by FullWidthHolder and ScoreHolder.
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);

        gameIcon = (ImageView) itemView.findViewById(R.id.image_gameicon);
        gameName = (TextView) itemView.findViewById(R.id.text_gamename);
        entryText = (TextView) itemView.findViewById(R.id.text_entry);
        potText = (TextView) itemView.findViewById(R.id.text_pot);
        scoreText = (TextView) itemView.findViewById(R.id.text_score);

        tryNumText = (TextView) itemView.findViewById(R.id.trynum_text);

        arenaOwnerView = itemView.findViewById(R.id.arena_owner);
        userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        usernameText = (TextView) itemView.findViewById(R.id.usernameText);

        signatureText = (TextView) itemView.findViewById(R.id.signature_text);

        // The listeners are attached once here. They read their target from the clicked view's
        // tag, so rebinding only has to update the tags.
        gameIcon.setOnClickListener(new GameClickListener(this));
        arenaOwnerView.setOnClickListener(new OwnerClickListener(this));

        vipFlag = (ImageView) itemView.findViewById(R.id.user_vip_flag);
        countryFlag = (ImageView) itemView.findViewById(R.id.image_user_country);
        ageText = (TextView) itemView.findViewById(R.id.user_age_text);
        levelText = (TextView) itemView.findViewById(R.id.user_lv_text);
        diamondText = (TextView) itemView.findViewById(R.id.user_diamond_num);
        starText = (TextView) itemView.findViewById(R.id.user_star_num);
        gamePlayedText = (TextView) itemView.findViewById(R.id.user_gameplayed_num);
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        // BaseHolder.bind is empty, so this call changes no views.
        super.bind(item, actualPosition);

        JSONObject game = (JSONObject) item.payload;
        if (game == null) {
            return;
        }

        String gametag = game.optString("gametag");
        // The icon URL is built from the gametag alone.
        String iconUrl = AppHelper.getImageUrl(gametag);

        ImageLoader.getInstance().displayImage(iconUrl, gameIcon, AppConfig.iconLoadingOptions);
        gameName.setText(StringUtils.formatText(game.optString("gamename")));
        potText.setText(game.optString("reward"));
        entryText.setText(game.optString("entry"));
        scoreText.setText(game.optString("score"));
        // The tag is rewritten on every bind, so a recycled icon opens the game it now shows.
        gameIcon.setTag(R.id.view_tag_gametag, gametag);

        // Both values are read as strings. Example: playnum 2 and trynum 5 give "2/5", and missing
        // keys give "/".
        tryNumText.setText(game.optString("playnum") + "/" + game.optString("trynum"));

        JSONObject owner = game.optJSONObject("owner");
        if (owner != null) {
            arenaOwnerView.setVisibility(View.VISIBLE);
            String avatarUrl = app.util.AppHelper.getAbsoluteUrl(owner.optString("avatar"));
            ImageLoader.getInstance()
                    .displayImage(avatarUrl, userAvatar, AppConfig.iconLoadingOptions);
            // The vip flag and black are passed to setTextColored along with the username.
            app.util.AppHelper.setTextColored(usernameText, owner.optInt("vip") == 1, owner.optString("username"), Color.BLACK);

            // Both views get the uid, but only the owner panel has OwnerClickListener attached
            // here.
            userAvatar.setTag(R.id.view_tag_uid, owner.optString("uid"));
            arenaOwnerView.setTag(R.id.view_tag_uid, owner.optString("uid"));

            // Visibility is set in both branches, so a recycled row never keeps the previous
            // owner's vip state.
            if (owner.optInt("vip") == 1) {
                vipFlag.setVisibility(View.VISIBLE);
            } else {
                vipFlag.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(AppHelper.getFlagUrl(owner.optString("country")), countryFlag, AppConfig.iconLoadingOptions);
            // optInt falls back to 0, so a missing age shows "0".
            ageText.setText(String.valueOf(owner.optInt("age")));
            AppHelper.setMonthDisplay(levelText, owner.optInt("grade"));
            diamondText.setText(String.valueOf(owner.optInt("gold")));
            starText.setText(String.valueOf(owner.optInt("star")));
            gamePlayedText.setText(String.valueOf(owner.optInt("gameplayed")));

            // isNull covers both a missing key and JSON null. optString on JSON null would return
            // the text "null", so either one clears the signature.
            if (!owner.isNull("bio")) {
                signatureText.setText(owner.optString("bio"));
            } else {
                signatureText.setText("");
            }
        } else {
            // A hidden panel keeps the texts and tags of an earlier bind, but they are not shown.
            arenaOwnerView.setVisibility(View.GONE);
        }
    }
}
