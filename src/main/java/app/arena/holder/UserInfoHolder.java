/*
 * Binds a user row from a JSONObject payload: avatar, username, gold, star and games-played
 * counts, country and vip flags, age, grade display and bio. bind stores the uid as a tag on the
 * container, and ContainerClickListener reads it to open that profile. The menu button gets a
 * listener that does nothing.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHolder extends BaseHolder implements
        View.OnClickListener {

    public View container;
    public ImageView avatar;
    public TextView usernameText;
    public TextView diamondText;
    public TextView gamePlayedText;
    public TextView starText;
    public ImageView countryFlag;
    public ImageView vipFlag;
    public TextView ageText;
    public TextView levelText;
    public TextView signatureText;

    public UserInfoHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        container = itemView.findViewById(R.id.app_item_no_shadow);
        avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        usernameText = (TextView) itemView.findViewById(R.id.usernameText);
        diamondText = (TextView) itemView.findViewById(R.id.user_diamond_num);
        gamePlayedText = (TextView) itemView.findViewById(R.id.user_gameplayed_num);
        starText = (TextView) itemView.findViewById(R.id.user_star_num);
        countryFlag = (ImageView) itemView.findViewById(R.id.image_user_country);
        vipFlag = (ImageView) itemView.findViewById(R.id.user_vip_flag);
        ageText = (TextView) itemView.findViewById(R.id.user_age_text);
        levelText = (TextView) itemView.findViewById(R.id.user_lv_text);
        signatureText = (TextView) itemView.findViewById(R.id.signature_text);

        ImageView menubtn = (ImageView) itemView.findViewById(R.id.item_btn_more);
        // The container listener reaches the container through this holder, so it reads the uid of
        // whatever row was bound last.
        menubtn.setOnClickListener(new NoOpClickListener(this));
        container.setOnClickListener(new ContainerClickListener(this));
    }

    /**
     * No view in this class uses this holder as its listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void bind(FeedViewFactory item, int actualPosition) {
        Object payload = item.payload;
        if(payload == null) {
            return;
        }

        JSONObject followItem = (JSONObject) payload;
        try {
            // This tag is set before the getString call below, so it updates even when the avatar
            // is missing.
            container.setTag(R.id.view_tag_uid, followItem.optString("uid"));
            // getString throws when "avatar" is missing. The catch then skips every later field,
            // so those views keep the earlier bind's values.
            ImageLoader.getInstance()
                    .displayImage(app.util.AppHelper.getAbsoluteUrl(followItem.getString("avatar")),
                            avatar, AppConfig.iconLoadingOptions);

            app.util.AppHelper.setTextWithColor(usernameText, followItem.optInt("vip") == 1, followItem.optString("username"));

            // optInt falls back to 0, so missing counts show "0".
            diamondText.setText(String.valueOf(followItem.optInt("gold", 0)));
            starText.setText(String.valueOf(followItem.optInt("star", 0)));
            gamePlayedText.setText(String.valueOf(followItem.optInt("gameplayed", 0)));
            app.util.AppHelper.loadCountryFlag(countryFlag, followItem.optString("country"));
            if (followItem.optInt("vip") == 1) {
                vipFlag.setVisibility(View.VISIBLE);
            } else {
                vipFlag.setVisibility(View.GONE);
            }
            ageText.setText(String.valueOf(followItem.optInt("age", 0)));
            // Grade falls back to 1, unlike the counts above, which fall back to 0.
            int lv = followItem.optInt("grade", 1);
            AppHelper.setMonthDisplay(levelText, lv);

            // These calls replace the integer text set above with the raw strings. Example: a
            // missing gold now shows empty text instead of "0".
            diamondText.setText(followItem.optString("gold"));
            starText.setText(followItem.optString("star"));

            // A missing key and JSON null, which optString would render as "null", both clear it.
            if (!followItem.isNull("bio")) {
                signatureText.setText(followItem.optString("bio"));
            } else {
                signatureText.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
