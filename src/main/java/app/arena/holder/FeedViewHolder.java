/*
 * Binds one feed post to a list row and handles the row's action menu. bind takes the payload
 * either as a JSONObject, which it maps field by field into a new Feed, or as a ready Feed. It
 * keeps the post in the feed field and fills the avatar, name, time, text, optional picture,
 * comment count and the poster's profile badges. The constructor looks up the views once, wires
 * click listeners, and registers this holder as the popup's action listener. onCopy, onDelete and
 * onReport all read feed, so bind must have run for the row first.
 */
package app.arena.holder;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Feed;
import com.alvabex.pk.view.EmoticonsTextView;
import com.alvabex.pk.view.HandyTextView;

import org.json.JSONObject;

import promo.app.UserSession;
import app.config.AppConfig;
import app.network.RequestBuilder;
import app.popup.FeedActionPopup;
import app.feed.FeedViewFactory;
import app.util.AppHelper;

public class FeedViewHolder extends BaseHolder 
        implements FeedActionPopup.ActionListener {

    /**
     * These view references are looked up once in the constructor and reused on every later bind
     * of this holder.
     */
    public ImageView avatarView; public ImageView contentImage; public ImageView moreButton;
    public HandyTextView nameView; public HandyTextView timeView; public HandyTextView commentCountView;
    public EmoticonsTextView contentView;

    public View layoutRoot;

    //리유저들의 부가적인 정보들
    public ImageView vipFlag, countryFlag; public TextView ageText, gamePlayedText, levelText, diamondText, starText;

    //데이터 쏘스
    public Feed feed;

    /**
     * One popup per holder, built in the constructor; popupWidth holds its width in pixels, not in
     * dp.
     */
    public FeedActionPopup popupWindow; public int popupWidth;

    public FeedViewHolder(View itemView) {
        super(itemView);
        this.layoutRoot = itemView.findViewById(R.id.feed_item_layout_root);
        this.avatarView = (ImageView) itemView.findViewById(R.id.feed_item_iv_avatar);
        this.timeView = (HandyTextView) itemView.findViewById(R.id.feed_item_htv_time);
        this.nameView = (HandyTextView) itemView.findViewById(R.id.feed_item_htv_name);

        this.contentView = (EmoticonsTextView) itemView.findViewById(R.id.feed_item_etv_content);
        this.contentImage = (ImageView) itemView.findViewById(R.id.feed_item_iv_content);
        this.moreButton = (ImageView) itemView.findViewById(R.id.feed_item_ib_more);

        LinearLayout layoutComment = (LinearLayout) itemView.findViewById(R.id.feed_item_layout_comment);
        this.commentCountView = (HandyTextView) itemView.findViewById(R.id.feed_item_htv_commentcount);

        this.vipFlag = (ImageView) itemView.findViewById(R.id.user_vip_flag);
        this.countryFlag = (ImageView) itemView.findViewById(R.id.image_user_country);
        this.ageText = (TextView) itemView.findViewById(R.id.user_age_text);
        this.levelText = (TextView) itemView.findViewById(R.id.user_lv_text);
        this.diamondText = (TextView) itemView.findViewById(R.id.user_diamond_num);
        this.starText = (TextView) itemView.findViewById(R.id.user_star_num);
        this.gamePlayedText = (TextView) itemView.findViewById(R.id.user_gameplayed_num);

        // Both listeners receive this holder, so a click on the row or on the avatar is handled
        // with the holder's state at click time.
        this.layoutRoot.setOnClickListener(new FeedProfileClickListener(this));
        this.avatarView.setOnClickListener(new UserClickListener(this));

        final Context context = itemView.getContext();
        // applyDimension multiplies the 120 dp by the screen density, so at a density of 3.0 the
        // popup is 360 pixels wide; the int cast drops any fraction.
        popupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        this.popupWindow = new FeedActionPopup(context, popupWidth, 1);
        // The same pixel width is used as the layout width, while the height wraps the popup's
        // content.
        popupWindow.setWindowLayoutMode(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This routes the popup's copy, delete and report actions to the callbacks below, which
        // act on this row's current feed.
        popupWindow.setActionListener(this);
        moreButton.setOnClickListener(new PopupClickListener(this));
    }

    @Override
    public void onCopy(View v) {
        // Copies the same value that bind passes to setHtmlWithLinks, which is the post's content
        // text.
        final String text = feed.getContent();
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        AppHelper.showToast(v.getContext(), v.getContext().getString(R.string.tip_copyed));
    }

    @Override
    public void onDelete(View v) {
        final Context context = v.getContext();
        RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.deleteBlogUrl);
        // The blog id comes from getId, which bind fills from the JSON "id" key.
        request.addParam("blogid", String.valueOf(feed.getId()));
        // The uid sent is the signed-in user's, taken from UserSession, not the poster's uid kept
        // in feed.
        request.addParam("uid", UserSession.fromCurrentUser().getUserId());
        // The callback receives this holder and the context, so the result of the delete request
        // is handled there rather than here.
        request.send(new BlogDeleteCallback(this, context));
    }

    @Override
    public void onReport(View v) {
        // A report is saved as feedback with the lowest rating, 1, so it is not taken for praise.
        AppHelper.submitFeedback(feed.getContent(), 1, "");
        AppHelper.showToast(v.getContext(), v.getContext().getString(R.string.tip_reported));
    }

    @Override
    public void bind(FeedViewFactory factory, int position) {
        JSONObject joFeed;
        // A new Feed is built on every JSON bind, so no value from the previous post carries over.
        // Any missing key falls back to 0 from optInt or to an empty string from optString.
        if(factory.payload instanceof JSONObject) {
            joFeed = (JSONObject) factory.payload;
            feed = new Feed();
            feed.setId(joFeed.optInt("id"));
            feed.setContent(joFeed.optString("content"));
            feed.setCommentCount(joFeed.optInt("commentcount"));
            // isNull is true for both a missing key and a JSON null. In either case image stays
            // unset and bind hides the content image.
            if (!joFeed.isNull("image")) {
                feed.setImage(joFeed.optString("image"));
            }

            feed.setDate(joFeed.optString("date"));
            feed.setUid(joFeed.optString("uid"));
            feed.setUsername(joFeed.optString("username"));
            feed.setAvatar(joFeed.optString("avatar"));
            feed.setVip(joFeed.optInt("vip", 0));
            feed.setCountry(joFeed.optString("country"));
            feed.setGender(joFeed.optInt("gender"));
            feed.setAge(joFeed.optInt("age"));
            feed.setGrade(joFeed.optInt("grade"));
            feed.setGold(joFeed.optInt("gold"));
            feed.setStar(joFeed.optInt("star"));
            feed.setGamePlayed(joFeed.optInt("gameplayed"));
        } else if(factory.payload instanceof Feed) {
            // The Feed payload is used as the same object, so the holder and the payload share one
            // instance.
            feed = (Feed) factory.payload;
        }

        // feed is not cleared at the start of bind. With any other payload type the row is redrawn
        // with the post bound before, and this return is reached only when no post has been bound
        // yet.
        if(feed == null)
            return;

        // Fill the view data...
        ImageLoader.getInstance().displayImage(
                AppHelper.getAbsoluteUrl(feed.getAvatar()),
                this.avatarView,
                AppConfig.iconLoadingOptions
        );

        // The avatar view carries the poster's uid under the view_tag_uid key, so code reading
        // that tag gets the uid of the post bound at that moment.
        this.avatarView.setTag(R.id.view_tag_uid, feed.getUid());

        this.timeView.setText(feed.getDate());
        this.nameView.setText(feed.getUsername());

        AppHelper.setHtmlWithLinks(this.contentView, feed.getContent());

        final String img = feed.getImage();
        // A null, empty or blank image value counts as no picture; for example "  " trims to ""
        // and the image view is hidden.
        if(img != null && !"".equals(img.trim())) {
            // Visibility is set in both branches because the same holder can be bound again: a
            // picture shown for one post is hidden when the next post has none.
            this.contentImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    AppHelper.getAbsoluteUrl(img),
                    contentImage,
                    AppConfig.imageLoadingOptions
            );
        }
        else {
            this.contentImage.setVisibility(View.GONE);
        }

        this.commentCountView.setText(String.valueOf(feed.getCommentCount()));

        // Only a vip value of exactly 1 shows the flag; 0, the default for a missing key, and any
        // other number hide it.
        if( feed.getVip() == 1)
            vipFlag.setVisibility(View.VISIBLE); else vipFlag.setVisibility(View.GONE);

        AppHelper.loadCountryFlag(countryFlag, feed.getCountry());
        int gender = feed.getGender();
        // The gender icon is placed on the left of the age text, with no drawable on the top,
        // right or bottom.
        this.ageText.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getGenderIcon(gender), 0, 0,0);
        this.ageText.setText(String.valueOf(feed.getAge()));
        AppHelper.setMonthDisplay(this.levelText, feed.getGrade());
        this.diamondText.setText(String.valueOf(feed.getGold()));
        this.starText.setText(String.valueOf(feed.getStar()));
        this.gamePlayedText.setText(String.valueOf(feed.getGamePlayed()));
    }


}
