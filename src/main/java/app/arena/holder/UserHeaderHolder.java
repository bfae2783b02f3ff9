/*
 * Fills the full-width header of a user profile from one profile JSON object: name, avatar, bio,
 * country flag, wallpaper background and VIP badge. It also shows age and gender, grade, diamond,
 * star and game counts, and the registration and last-visit times. Two EventBus subscriber methods
 * update the bio and the avatar outside bind, in response to TokenHolder and KeyValue events.
 * Clicks on the header go to the adapter passed in, and the profile's "editable" flag decides
 * whether the header and avatar accept clicks at all.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.model2.KeyValue;
import app.model2.TokenHolder;
import app.ui.helper.DrawableViewAware;
import app.util.AppHelper;
import app.util.TimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserHeaderHolder extends BaseHolder
{
    public ImageView avatar;

    public TextView username;

    public TextView bio;

    public ImageView countryFlag;

    public ImageView vipFlag;

    public LinearLayout bioLayout;

    public TextView age;

    public TextView level;

    public TextView diamonds;

    public TextView stars;

    public TextView gamesPlayed;

    public TextView regDate;

    public TextView lastLogin;

    public UserHeaderHolder(View itemView, ItemListAdapter adapter)
    {
        super(itemView);
        // This full-width id is the one ActionClickListener, an ItemListAdapter, matches to start
        // ChangeWallpagerActivity. With that adapter, a header tap therefore opens wallpaper
        // selection.
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);
        itemView.setOnClickListener(adapter);
        avatar = (ImageView) this.itemView.findViewById(R.id.user_avatar);
        avatar.setOnClickListener(new UserAvatarClickListener(this));
        username = (TextView) itemView.findViewById(R.id.text_username);
        bio = (TextView) itemView.findViewById(R.id.user_info_head_sig);
        countryFlag =
                (ImageView) itemView.findViewById(R.id.image_user_country);
        vipFlag = (ImageView) itemView.findViewById(R.id.user_vip_flag);
        bioLayout =
                (LinearLayout) itemView
                        .findViewById(R.id.user_info_head_sig_layout);
        age = (TextView) itemView.findViewById(R.id.user_age_text);
        level = (TextView) itemView.findViewById(R.id.user_lv_text);
        diamonds = (TextView) itemView.findViewById(R.id.user_diamond_num);
        stars = (TextView) itemView.findViewById(R.id.user_star_num);
        gamesPlayed = (TextView) itemView.findViewById(R.id.user_gameplayed_num);
        regDate = (TextView) itemView.findViewById(R.id.xf_pinfo_tv_regtime);
        lastLogin =
                (TextView) itemView.findViewById(R.id.xf_pinfo_tv_lastlogin);

    }

    /**
     * Used by both bind and the TokenHolder event, so both paths write the bio the same way.
     */
    public void setBio(String bioText)
    {
        bio.setText(bioText);
    }
    
    /**
     * DrawableViewAware wraps the whole header view as the load target, and no display options are
     * passed.
     */
    public void loadBackground(String url)
    {
        ImageLoader.getInstance().displayImage(url,
                new DrawableViewAware(itemView));
    }

    /**
     * EventBus calls these methods only while this holder is registered as a subscriber; here the
     * TokenHolder's token string is shown as the bio.
     */
    @Subscribe
    public void onEvent(TokenHolder token)
    {
        setBio(token.token);
    }

    @Override
    public void bind(FeedViewFactory factory, int position)
    {
        JSONObject fullUserProfile = (JSONObject) factory.payload;
        if (fullUserProfile == null)
            return;
        AppHelper.setTextWithColor(username,
                fullUserProfile.optInt("vip") == 1,
                fullUserProfile.optString("username"));
        String url =
                AppHelper.getAbsoluteUrl(fullUserProfile.optString("avatar"));
        ImageLoader.getInstance().displayImage(url, avatar,
                AppConfig.placeholderOptions);
        // A null or missing bio leaves the current text in place, such as text set earlier by a
        // TokenHolder event.
        if (!fullUserProfile.isNull("bio"))
            setBio(fullUserProfile.optString("bio"));
        // A missing or null country hides the flag view; a present country makes the view visible
        // again before its image loads.
        if (!fullUserProfile.isNull("country"))
        {
            countryFlag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage(
                            AppHelper.getFlagUrl(fullUserProfile
                                    .optString("country")),
                            countryFlag, AppConfig.iconLoadingOptions);
        } else
            countryFlag.setVisibility(View.GONE);
        // Without a "wid" no background load starts, so the header keeps whatever background it
        // already has.
        if (!fullUserProfile.isNull("wid"))
        {
            String wid = fullUserProfile.optString("wid");
            loadBackground(AppHelper.getWallpaperTitleUrl(wid));
        }
        // Check VIP
        if (fullUserProfile.optInt("vip") == 1)
        {
            vipFlag.setVisibility(View.VISIBLE);
        } else
        {
            vipFlag.setVisibility(View.GONE);
        }
        // Set age
        if (fullUserProfile.isNull("age"))
            age.setText("");
        else
            age.setText(fullUserProfile.optString("age"));
        // 设置性别
        int gender = fullUserProfile.optInt("gender");
        // The gender icon goes to the left of the age text; the three zeros mean no top, right or
        // bottom drawable.
        age.setCompoundDrawablesWithIntrinsicBounds(
                AppHelper.getGenderIcon(gender), 0, 0, 0);
        // Set grade
        int grade = fullUserProfile.optInt("grade");
        AppHelper.setMonthDisplay(level, grade);
        // Set diamond and star number
        diamonds.setText(fullUserProfile.optString("gold"));
        stars.setText(fullUserProfile.optString("star"));
        // Set played games number
        gamesPlayed.setText(String.valueOf(fullUserProfile.optInt(
                "gameplayed", 0)));
        // Set RegDate and LastLogin
        regDate.setText(fullUserProfile.optString("regdate"));
        // The last-visit string is passed through TimeUtils.formatTime with the header's context,
        // instead of being shown raw like regdate.
        lastLogin.setText(TimeUtils.formatTime(
                fullUserProfile.optString("lastvisitdate"), itemView.getContext()));
        // Only an editable profile is clickable
        if (fullUserProfile.optBoolean("editable", false))
        {
            // Each branch sets both the header and the avatar, so rebinding with another profile
            // never keeps a stale clickable state.
            itemView.setClickable(true);
            avatar.setClickable(true);
        }
        else
        {
            itemView.setClickable(false);
            avatar.setClickable(false);
        }
    }

    @Subscribe
    public void onEvent(KeyValue kv)
    {
        // A KeyValue event replaces the avatar with the image at kv.value, using the icon options
        // rather than the placeholder options that bind uses.
        ImageLoader.getInstance().displayImage(kv.value, avatar,
                AppConfig.iconLoadingOptions);
    }

}
