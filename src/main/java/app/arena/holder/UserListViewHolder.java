/*
 * Lists users from a JSONArray payload inside one row, inflating one child view per entry. Each
 * child shows the avatar, the username colored by the vip flag and, when present, today's money.
 * Each child's click area carries its uid as a tag and sends clicks to this holder's onClick,
 * which opens that user's profile.
 */
package app.arena.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.droidwolf.superscript.SuperscriptView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListViewHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Parent of the per-user children; it is emptied and refilled on every bind that has a
     * payload.
     */
    public LinearLayout container;

    public UserListViewHolder(View itemView) {
        super(itemView);
        this.container =
                (LinearLayout) itemView.findViewById(R.id.item_container);
    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        if (feed == null) return;
        Object payload = feed.payload;
        // A null feed or payload returns before the clear, so the previous children stay.
        if (payload == null) return;
        JSONArray items = (JSONArray) payload;
        // Cleared so a rebind replaces the previous children instead of appending to them; an
        // empty array leaves the container empty.
        container.removeAllViews();
        if (items.length() == 0) return;
        int count = items.length();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (int i = 0; i < count; i++) {
            JSONObject record = items.optJSONObject(i);
            // The child is inflated with the container as parent for layout params but not
            // attached; addView below attaches it.
            View child = inflater.inflate(R.layout.single_common_image_item, container, false);
            View clickArea = child.findViewById(R.id.item_click_area);
            SuperscriptView superscriptView = (SuperscriptView) child.findViewById(R.id.script_flag);
            ImageView image = (ImageView) child.findViewById(R.id.image);
            TextView text = (TextView) child.findViewById(R.id.text);
            // The superscript flag is hidden on every child.
            superscriptView.setVisibility(View.GONE);
            TextView todayMoney = (TextView) child.findViewById(R.id.today_money);
            // isNull is true for a missing key or a JSON null, so either one hides the money text;
            // a value of 12 shows 12.
            if (!record.isNull("todaymoney")) {
                todayMoney.setVisibility(View.VISIBLE);
                todayMoney.setText(String.valueOf(record.optInt("todaymoney")));
            } else {
                todayMoney.setVisibility(View.GONE);
            }
            // vip counts only when the field is exactly 1; a missing field gives 0.
            boolean vip = record.optInt("vip") == 1;
            AppHelper.setTextColored(text, vip,
                    record.optString("username"),
                    Color.WHITE);
            String imageUrl = AppHelper.getAbsoluteUrl(record.optString("avatar"));
            ImageLoader.getInstance().displayImage(imageUrl, image, AppConfig.iconLoadingOptions);
            clickArea.setTag(R.id.view_tag_uid, record.optString("uid"));
            // One listener, this holder, serves all children; the uid tag tells them apart.
            clickArea.setOnClickListener(UserListViewHolder.this);
            container.addView(child);
        }

    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        AppHelper.openUserProfile(context, (String) v.getTag(R.id.view_tag_uid));
    }
}
