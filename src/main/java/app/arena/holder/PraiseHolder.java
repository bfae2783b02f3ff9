/*
 * Shows a game's praise and tread counts as two side-by-side bars, along with the user's own vote
 * and avatars of users who voted, and lets the user vote. A click on either bar posts the vote to
 * the praise endpoint. PraiseCallback then passes the reply through updateFrom into the same
 * bindData that bind uses, so a server reply and an adapter bind redraw the row the same way. The
 * gametag kept from the last bind names the game being voted on, so a vote only means something
 * after a bind.
 */
package app.arena.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.network.RequestBuilder;
import promo.app.UserSession;
import app.util.AppHelper;
import app.util.ImageAnimator;

public class PraiseHolder extends BaseHolder implements View.OnClickListener {
    private int praiseCount = 0;
    private int treadCount = 0;
    /**
     * 1 means the user praised, 2 means they trod, and any other value means no vote. It decides
     * which icon and text colour show as selected.
     */
    private int myVote = 0;
    private String gametag;
    private View praiseView;
    private View treadView;
    private ImageView praiseIcon;
    private ImageView treadIcon;
    private ImageView praiseUserAvatar;
    private ImageView treadUserAvatar;
    private TextView praiseText;
    private TextView treadText;
    private Context context;

    public PraiseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemView.setId(R.id.item_image_full_width);
        itemView.setTag(R.id.view_tag_is_full_width, true);

        praiseText = (TextView) itemView.findViewById(R.id.detail_app_praise);
        treadText = (TextView) itemView.findViewById(R.id.detail_app_tread);
        praiseIcon = (ImageView) itemView.findViewById(R.id.detail_app_praise_icon);
        treadIcon = (ImageView) itemView.findViewById(R.id.detail_app_treat_icon);

        praiseView = itemView.findViewById(R.id.detail_app_praise_view);
        praiseView.setOnClickListener(this);
        // The tag value is the vote code sent on click: 1 for praise here, 2 for tread below.
        praiseView.setTag(R.id.view_tag_praise, 1);
        treadView = itemView.findViewById(R.id.detail_app_treat_view);
        treadView.setOnClickListener(this);
        treadView.setTag(R.id.view_tag_praise, 2);

        praiseUserAvatar = (ImageView) itemView.findViewById(R.id.praise_user_1);
        treadUserAvatar = (ImageView) itemView.findViewById(R.id.tread_user_1);

        // One listener serves both avatars and tells them apart by the tags bindAvatars sets on
        // each.
        PraiseAvatarListener listener = new PraiseAvatarListener(this);
        praiseUserAvatar.setOnClickListener(listener);
        treadUserAvatar.setOnClickListener(listener);
    }

    /**
     * Gives PraiseCallback access to the private bindData.
     */
    public static void updateFrom(PraiseHolder holder, JSONObject j) {
        holder.bindData(j);
    }

    @Override
    public void onClick(View v) {
        // Reads 1 or 2 from the tag set in the constructor, so one handler serves both bars.
        int vote = (int) v.getTag(R.id.view_tag_praise);
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.praiseUrl);
        builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
        builder.addParam("praise", String.valueOf(vote));
        builder.addParam("gametag", gametag);
        builder.send(new PraiseCallback(this));
    }

    @Override
    public void bind(FeedViewFactory factory, int position) {
        // A null factory or payload leaves the previous content on screen.
        if (factory == null || factory.payload == null) return;
        bindData((JSONObject) factory.payload);
    }

    private void bindData(JSONObject j) {
        praiseCount = j.optInt("praise", 0);
        treadCount = j.optInt("tread", 0);
        myVote = j.optInt("me", 0);
        gametag = j.optString("gametag");
        bindAvatars(j, "praise_user", praiseUserAvatar);
        bindAvatars(j, "tread_user", treadUserAvatar);

        praiseText.setText(String.valueOf(praiseCount));
        treadText.setText(String.valueOf(treadCount));

        // Bar widths follow the counts through layout weights; for example, 30 praise and 10 tread
        // give a 3:1 split. A zero count leaves that bar's weight as the layout or an earlier bind
        // set it.
        if (praiseCount > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseView.getLayoutParams();
            params.weight = praiseCount;
        }
        if (treadCount > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) treadView.getLayoutParams();
            params.weight = treadCount;
        }

        praiseIcon.setImageResource(myVote == 1 ? R.drawable.app_score_praise_selected : R.drawable.app_score_praise);
        treadIcon.setImageResource(myVote == 2 ? R.drawable.app_score_tread_selected : R.drawable.app_score_tread);

        praiseText.setTextColor(context.getResources().getColor(myVote == 1 ? R.color.detail_praise_selected : R.color.detail_praise_color));
        treadText.setTextColor(context.getResources().getColor(myVote == 2 ? R.color.detail_tread_selected : R.color.detail_tread_color));
    }

    /**
     * Fills one avatar view from the array under key. The view is hidden when the key is absent or
     * null, or when the array is empty. One user gives a static image, type 0 and that uid.
     * Several users give a looping animator through all their avatars, type 1 and the uid array.
     */
    private void bindAvatars(JSONObject j, String key, ImageView avatarView) {
        // A rebound or recycled row stops the avatar cycle of its earlier bind first.
        ImageAnimator previous = (ImageAnimator) avatarView.getTag(R.id.view_tag_animator);
        if (previous != null) {
            previous.cancel();
            avatarView.setTag(R.id.view_tag_animator, null);
        }
        if (j.isNull(key)) {
            avatarView.setVisibility(View.GONE);
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        JSONArray array = j.optJSONArray(key);
        if (array.length() > 1) {
            String[] urls = new String[array.length()];
            String[] uids = new String[array.length()];

            for (int i = 0; i < array.length(); i++) {
                JSONObject user = array.optJSONObject(i);
                String uid = user.optString("uid");
                urls[i] = AppHelper.getAbsoluteUrl(user.optString("avatar"));
                uids[i] = uid;
            }

            avatarView.setTag(R.id.view_tag_type, 1);      // several users
            // The uids and urls arrays share indices, so frame i of the animation belongs to
            // uids[i].
            avatarView.setTag(R.id.view_tag_uids, uids);

            // cycle through the avatars of all users
            ImageAnimator animator = new ImageAnimator();
            animator.setImages(urls);
            animator.setRotationAxis(1);
            // Each cycle lasts 6000 ms and repeats until the next bind of this view cancels it.
            animator.setDuration(6000L);
            animator.setInterpolatorType(0);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start(avatarView);
            // Kept on the view so the next bind can find and cancel it.
            avatarView.setTag(R.id.view_tag_animator, animator);
        } else if (array.length() == 1) {
            JSONObject user = array.optJSONObject(0);
            String uid = user.optString("uid");
            String url = user.optString("avatar");
            avatarView.setTag(R.id.view_tag_type, 0);      // single user
            avatarView.setTag(R.id.view_tag_uid, uid);
            ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(url), avatarView, AppConfig.defaultDisplayOptions);
        } else {
            avatarView.setVisibility(View.GONE);
        }
    }
}
