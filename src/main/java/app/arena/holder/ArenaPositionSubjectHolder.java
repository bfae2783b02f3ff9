/*
 * Binds a JSONArray of up to three arena games into fixed slot layouts and opens the tournament
 * screen when a slot is tapped. Each slot shows the game icon, name, pot, entry, score, tries and
 * filled positions. The constructor finds all views once, wiring slot roots to this holder and
 * more buttons to moreListener. bind first tags each slot and more button with the row position
 * and slot index, then sets visibility from the array length. It then fills each slot and stores
 * the gametag and arenaid that onClick puts into the intent.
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
import com.alvabex.pk.ui.widget.dynamic.DynamicImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;
import app.util.StringUtils;

/**
 * Row showing up to three games from a JSONArray payload, one per slot, with a divider after each
 * game that has another game following it.
 */
public class ArenaPositionSubjectHolder extends BaseHolder implements View.OnClickListener {
    private DynamicHeightImageView subjectImage;
    private View[] dividers;
    private View[] gameViews;
    private GameSlot[] slots;

    /**
     * adapter is never stored; only itemView is used, to look up views that are reused across
     * binds.
     */
    public ArenaPositionSubjectHolder(View itemView, ItemListAdapter adapter) {
        super(itemView);
        subjectImage = (DynamicHeightImageView) itemView.findViewById(R.id.item_subject_image);
        // 0.5625 is 9/16, the ratio of a 16:9 image.
        subjectImage.setHeightRatio(0.5625);
        subjectImage.setOnClickListener(this);

        final int[] dividerIds = {R.id.item_divider_1, R.id.item_divider_2};
        dividers = new View[dividerIds.length];
        for (int i = 0; i < dividerIds.length; i++) {
            dividers[i] = itemView.findViewById(dividerIds[i]);
        }

        final int[] gameIds = {R.id.item_game_1, R.id.item_game_2, R.id.item_game_3};
        gameViews = new View[gameIds.length];
        for (int i = 0; i < gameIds.length; i++) {
            gameViews[i] = itemView.findViewById(gameIds[i]);
        }

        // Sized to match the three game views; slot i wraps gameViews[i].
        slots = new GameSlot[3];
        for (int i = 0; i < gameViews.length; i++) {
            slots[i] = new GameSlot(gameViews[i]);

            slots[i].root.setOnClickListener(this);
            // moreListener is a field initializer, so it is already set here: Java runs field
            // initializers right after super(), before the rest of this body.
            slots[i].moreButton.setOnClickListener(moreListener);
        }
    }

    private View.OnClickListener moreListener = new GameMoreListener(this);

    @Override
    public void bind(FeedViewFactory factory, int position) {
        // A payload that is not a JSONArray throws ClassCastException here.
        JSONArray array = (JSONArray) factory.payload;
        // The subject image is hidden on every bind, including for a null payload, which hides
        // the game views and dividers as well.
        subjectImage.setVisibility(View.GONE);
        // Only null takes this early return. An empty array goes on to the visibility loop, which
        // hides every game view and divider with dataSize 0, and the fill loop then binds no slot.
        if (array == null) {
            for (int i = 0; i < gameViews.length; i++) gameViews[i].setVisibility(View.GONE);
            for (int i = 0; i < dividers.length; i++) dividers[i].setVisibility(View.GONE);
            return;
        }
        // Position and index tags let click handlers tell which row and which slot was tapped.
        subjectImage.setTag(R.id.view_tag_position, position);
        // Tags go on all three slots, including those hidden in this bind, so each tag always
        // matches the current row.
        for (int i = 0; i < slots.length; i++) {
            slots[i].root.setTag(R.id.view_tag_position, position);
            slots[i].root.setTag(R.id.view_tag_index, i);
            slots[i].moreButton.setTag(R.id.view_tag_position, position);
            slots[i].moreButton.setTag(R.id.view_tag_index, i);
        }

        // One game view is shown per array entry, and the views beyond the entries are hidden.
        int dataSize = array.length();
        int viewCount = gameViews.length;

        for (int i = 0; i < viewCount; i++) {
            if (i < dataSize) {
                gameViews[i].setVisibility(View.VISIBLE);
                if (i < dividers.length) {
                    // Divider i sits after game i, so it shows only when another game follows.
                    // With 2 entries, game 1, divider 1 and game 2 show; divider 2 and game 3 are
                    // hidden.
                    if (i == dataSize - 1) {
                        dividers[i].setVisibility(View.GONE);
                    } else {
                        dividers[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                gameViews[i].setVisibility(View.GONE);
                if (i < dividers.length) {
                    dividers[i].setVisibility(View.GONE);
                }
            }
        }

        // Entry i fills slots[i]; entries past the three slots are not shown.
        for (int i = 0; i < array.length() && i < slots.length; i++) {
            try {
                JSONObject j = array.getJSONObject(i);
                // getString throws when gametag is missing. The catch only logs, so that slot's
                // remaining fields keep their previous text.
                ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(j.getString("gametag")), slots[i].iconView, AppConfig.iconLoadingOptions);
                slots[i].nameText.setText(StringUtils.formatText(j.optString("gamename")));
                slots[i].potText.setText(j.optString("reward"));
                slots[i].entryText.setText(j.optString("entry"));
                slots[i].scoreText.setText(j.optString("score"));
                slots[i].tryText.setText(j.optString("trynum"));
                // Shows taken positions over the limit; for example, num 4 and limitposition 10
                // give "4/10". A missing key leaves that side empty.
                slots[i].positionText.setText(j.optString("num") + "/" + j.optString("limitposition"));
                // onClick reads these two tags to build the tournament intent.
                slots[i].root.setTag(R.id.view_tag_arenaid, j.optInt("arenaid"));
                slots[i].root.setTag(R.id.view_tag_gametag, j.optString("gametag"));
            } catch (JSONException e) {
                // The try is per entry, so one bad entry does not stop the later slots from
                // binding.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context c = v.getContext();
        // Only slot roots carry this id, so taps on the subject image do nothing here.
        if (v.getId() == R.id.app_item_no_shadow) {
            Intent intent = new Intent(c, TounamentActivity.class);
            intent.putExtra("gametag", (String) v.getTag(R.id.view_tag_gametag));
            // The cast unboxes the Integer that bind stored with optInt, which is 0 when arenaid
            // was missing.
            intent.putExtra("arenaid", (int) v.getTag(R.id.view_tag_arenaid));
            c.startActivity(intent);
        }
    }

    /**
     * View lookups for one game layout, done once per holder and reused on every bind.
     */
    private class GameSlot {
        View root;
        public ImageView iconView;
        public DynamicImageView moreButton;
        private TextView nameText;
        private TextView potText;
        private TextView entryText;
        private TextView tryText;
        private TextView scoreText;
        private TextView positionText;

        GameSlot(View rootView) {
            // Each lookup runs inside one game view; root carries the id that onClick checks.
            root = rootView.findViewById(R.id.app_item_no_shadow);
            iconView = (ImageView) rootView.findViewById(R.id.list_item_app_icon);
            moreButton = (DynamicImageView) rootView.findViewById(R.id.item_more);
            nameText = (TextView) rootView.findViewById(R.id.list_item_app_name);
            potText = (TextView) rootView.findViewById(R.id.arena_pot);
            entryText = (TextView) rootView.findViewById(R.id.arena_entry);
            tryText = (TextView) rootView.findViewById(R.id.arena_try);
            scoreText = (TextView) rootView.findViewById(R.id.list_item_score);
            positionText = (TextView) rootView.findViewById(R.id.arena_position);
        }
    }
}
