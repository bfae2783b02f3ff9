/*
 * Shows a friend ranking as rows inside one container. bind expects the payload to be a JSONArray
 * of user objects. It empties the container and inflates one friendrank_item row per entry,
 * filling the avatar, the name, the best score and, for the first three entries, a rank badge.
 * Each row carries the user's uid as a tag, and onClick, shared by all rows, reads it back to open
 * that profile.
 */
package app.arena.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.droidwolf.superscript.SuperscriptView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;

public class FriendRankViewHolder extends BaseHolder implements View.OnClickListener {

    public LinearLayout container;

    public FriendRankViewHolder(View itemView) {
        super(itemView);
        this.container = (LinearLayout) itemView.findViewById(R.id.item_props_container);
    }

    @Override
    public void bind(FeedViewFactory factory, int position) {
        // With no factory or payload the method returns before clearing, so any rows from an
        // earlier bind stay on screen.
        if(factory == null || factory.payload == null) return;

        JSONArray ja = (JSONArray) factory.payload;
        // Clearing first matters because bind can run again on the same holder; without it the new
        // rows would be appended after the old ones.
        container.removeAllViews();
        final int total = ja.length();

        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for( int i = 0; i < total; i++ ) {
            JSONObject data = ja.optJSONObject(i);
            final View view = inflater.inflate(R.layout.friendrank_item, container, false);

            SuperscriptView scriptView = (SuperscriptView) view.findViewById(R.id.script_flag);
            ImageView leftIcon = (ImageView) view.findViewById(R.id.useravatar);
            TextView nameView = (TextView) view.findViewById(R.id.username);
            TextView scoreView = (TextView) view.findViewById(R.id.userscore);

            // Only the first three entries get a badge, numbered from one: index 0 shows "1",
            // index 2 shows "3", and index 3 onward hides it.
            if( i < 3) {
                scriptView.setVisibility(View.VISIBLE);
                scriptView.setText(String.valueOf(i + 1));
            }
            else {
                scriptView.setVisibility(View.GONE);
            }


            ImageLoader.getInstance().displayImage(
                    AppHelper.getAbsoluteUrl(data.optString("avatar")),
                    leftIcon,
                    AppConfig.placeholderOptions
            );

            AppHelper.setTextColored(nameView, data.optInt("vip") == 1, data.optString("username"), Color.WHITE);

            scoreView.setText(String.valueOf(data.optInt("bestscore", 0) ));

            // optString gives an empty string for a missing uid, so the tag that onClick casts to
            // String is never null for rows made here.
            view.setTag(R.id.view_tag_friendrank, data.optString("uid"));
            view.setOnClickListener(this);
            container.addView(view);
        }


    }

    @Override
    public void onClick(View v) {
        final String uid = (String) v.getTag(R.id.view_tag_friendrank);
        AppHelper.openUserProfile(v.getContext(), uid);
    }
}
