/*
 * Shows a tournament row of up to three game slots, each filled from one JSON object in a
 * JSONArray payload, plus two dividers and a subject image. The constructor finds the slot and
 * divider views and wraps each slot in a GameItemHolder. It sends slot container clicks to this
 * holder and more-button clicks to an EmptyClickListener. bind sets slot and divider visibility
 * from the array length, fills the visible slots and stores each slot's arena id and game tag on
 * its container. onClick reads those tags back to build the intent for the tournament screen.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.TounamentActivity;
import com.alvabex.pk.ui.widget.DynamicHeightImageView;
import com.alvabex.pk.ui.widget.TimeCountDownView;
import com.alvabex.pk.ui.widget.dynamic.DynamicImageView;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentViewHolder extends BaseHolder implements View.OnClickListener{

    /**
     * Header image of the row; bind always hides it, and its tag holds the bound position.
     */
    public DynamicHeightImageView subjectImage;

    /**
     * One holder per slot view, index for index with gameItemViews.
     */
    public GameItemHolder[] gameHolders;
    public View[] gameItemViews;
    /**
     * There are two dividers for three slots; bind shows or hides divider i together with slot i.
     */
    public View[] dividerViews;
    /**
     * Shared by all three more buttons; TournamentViewHolder.this is the outer instance, already
     * available when this initializer runs before the constructor body.
     */
    public View.OnClickListener blankClickListener = new EmptyClickListener(TournamentViewHolder.this);

    /**
     * Finds one slot's views; the same ids repeat in every slot view, so each lookup is scoped to
     * that slot's root.
     */
    private class GameItemHolder {
        public View container;
        public ImageView icon;
        public TextView nameText;
        public TextView scoreText;
        public TimeCountDownView countdownView;
        public TextView entryText;
        public TextView tryText;
        public TextView potText;
        public DynamicImageView moreButton;

        public GameItemHolder(View itemView) {
            this.container = itemView.findViewById(R.id.app_item_no_shadow);
            this.icon = ((ImageView) itemView.findViewById(R.id.list_item_app_icon));
            this.moreButton = ((DynamicImageView) itemView.findViewById(R.id.item_more));
            this.nameText = ((TextView) itemView.findViewById(R.id.list_item_app_name));
            this.potText = (TextView) itemView.findViewById(R.id.arena_pot);
            this.entryText = (TextView) itemView.findViewById(R.id.arena_entry);
            this.tryText = (TextView) itemView.findViewById(R.id.arena_try);
            this.scoreText = ((TextView) itemView.findViewById(R.id.list_item_score));
            countdownView = (TimeCountDownView) itemView.findViewById(R.id.arena_closetime);
        }
    }

    public TournamentViewHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);

        this.subjectImage = (DynamicHeightImageView) itemView.findViewById(R.id.item_subject_image);
        // 0.5625 equals 9/16.
        this.subjectImage.setHeightRatio(0.5625);
        this.subjectImage.setOnClickListener(TournamentViewHolder.this);

        int[] dividerIds = new int[] {
            R.id.item_divider_1,
            R.id.item_divider_2
        };
        this.dividerViews = new View[dividerIds.length];
        for (int i = 0; i < dividerIds.length; i++) {
            this.dividerViews[i] = itemView.findViewById(dividerIds[i]);
        }

        int[] gameIds = new int[] {
                R.id.item_game_1,
                R.id.item_game_2,
                R.id.item_game_3
        };
        this.gameItemViews = new View[gameIds.length];
        for (int i = 0; i < gameIds.length; i++) {
            this.gameItemViews[i] = itemView.findViewById(gameIds[i]);
        }

        // The size is fixed at three while the loop runs over gameItemViews.length, so gameIds and
        // this size must stay equal or the loop overruns the array.
        gameHolders = new GameItemHolder[3];
        for (int i = 0; i < gameItemViews.length; i++) {
            gameHolders[i] = new GameItemHolder(gameItemViews[i]);
            // Slot containers carry the app_item_no_shadow id that onClick checks for.
            gameHolders[i].container.setOnClickListener(TournamentViewHolder.this);
            gameHolders[i].moreButton.setOnClickListener(blankClickListener);
        }

    }

    @Override
    public void bind(FeedViewFactory feed, int position) {
        // The payload must be a JSONArray or null; other types throw ClassCastException.
        final JSONArray items = (JSONArray) feed.payload;

        // Hidden before the null check, so a recycled row never shows the subject image, even with
        // no payload; no payload hides the game slots and dividers as well.
        subjectImage.setVisibility(View.GONE);
        if (items == null) {
            for (int i = 0; i < gameItemViews.length; i++) gameItemViews[i].setVisibility(View.GONE);
            for (int i = 0; i < dividerViews.length; i++) dividerViews[i].setVisibility(View.GONE);
            return;
        }

        subjectImage.setTag(R.id.view_tag_position, position);

        for (int i = 0; i < gameHolders.length; i++) {
            gameHolders[i].container.setTag(R.id.view_tag_position, position);
            gameHolders[i].container.setTag(R.id.view_tag_index, i);
            gameHolders[i].moreButton.setTag(R.id.view_tag_position, position);
            gameHolders[i].moreButton.setTag(R.id.view_tag_index, i);
        }

        final int totalCount = items.length();

        // show one slot per item; the divider after the last visible slot is hidden
        for (int i = 0; i < gameItemViews.length; i++) {
            // Worked cases: two items show slots 0 and 1, with divider 0 visible and divider 1
            // hidden; one item hides both dividers; five items show all three slots and both
            // dividers, since i never reaches totalCount - 1.
            if (i < totalCount) {
                gameItemViews[i].setVisibility(View.VISIBLE);
                // Only two dividers exist, so slot 2 has no divider to set.
                if (i < dividerViews.length) {
                    if (i == (totalCount - 1)) {
                        dividerViews[i].setVisibility(View.GONE);
                    } else {
                        dividerViews[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                gameItemViews[i].setVisibility(View.GONE);
                if (i < dividerViews.length) {
                    dividerViews[i].setVisibility(View.GONE);
                }
            }
        }

        // Entries past the three slots are not shown.
        for (int i = 0; i < items.length() && i < gameHolders.length; i++) {
            try {
                // getJSONObject throws when an entry is not an object; the catch skips just that
                // slot and the loop goes on, leaving the visible slot with what it showed before.
                JSONObject record = items.getJSONObject(i);
                ImageLoader.getInstance().displayImage(
                        AppHelper.getImageUrl(record.optString("gametag")),
                        gameHolders[i].icon,
                        AppConfig.iconLoadingOptions);
                gameHolders[i].nameText.setText(StringUtils.formatText(record.optString("gamename")));
                gameHolders[i].potText.setText(record.optString("reward"));
                gameHolders[i].entryText.setText(record.optString("entry"));
                // optString gives an empty string for a missing key, so a missing try count or
                // score shows blank.
                gameHolders[i].tryText.setText(record.optString("trynum"));
                gameHolders[i].scoreText.setText(record.optString("score"));
                long remainTime = record.optLong("remaintime");
                // Seconds are turned into milliseconds, so 45 starts the countdown at 45000; zero,
                // negative or missing values show the expired label instead.
                if (remainTime > 0) {
                    gameHolders[i].countdownView.setStartTime(remainTime * 1000);
                } else {
                    gameHolders[i].countdownView.setText(R.string.label_expired);
                }
                // These two tags are what onClick reads to start the tournament screen; a slot
                // whose record failed to parse keeps the previous bind's tags.
                gameHolders[i].container.setTag(R.id.view_tag_arenaid, record.optInt("arenaid"));
                gameHolders[i].container.setTag(R.id.view_tag_gametag, record.optString("gametag"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.app_item_no_shadow) {
            final Intent intent = new Intent(context, TounamentActivity.class);
            intent.putExtra("gametag", (String) v.getTag(R.id.view_tag_gametag));
            intent.putExtra("arenaid", ((Integer) v.getTag(R.id.view_tag_arenaid)).intValue());
            context.startActivity(intent);
        }
    }
}
