/*
 * Binds one arena JSONObject into a full-width card. The card shows icon, name, pot, entry, tries
 * and start date, plus either a position count or a closing countdown chosen by arenatype. The
 * constructor marks the row as full width and hooks the icon to GameTagClickListener. bind feeds
 * that listener by tagging the icon with the current gametag.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.TimeCountDownView;

import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.config.AppConfig;
import app.util.AppHelper;
import app.util.StringUtils;

/**
 * Full-width arena card; taps on the game icon open the game profile through its gametag tag.
 */
public class ArenaProfileHolder extends BaseHolder {

    public ImageView gameIcon;
    public TextView gameNameText;
    public TextView entryText;
    public TextView potText;
    public TextView tryNumText;
    public TextView limitTypeText;
    public TimeCountDownView positionCountdown;
    public TextView startDateText;

    public ArenaProfileHolder(View view) {
        super(view);
        // Replaces the row's own id and adds a Boolean tag; both mark it as a full-width item.
        view.setId(R.id.item_image_full_width);
        view.setTag(R.id.view_tag_is_full_width, true);
        gameIcon = (ImageView)view.findViewById(R.id.image_gameicon);
        gameNameText = (TextView)view.findViewById(R.id.text_gamename);
        entryText = (TextView)view.findViewById(R.id.text_entry);
        potText = (TextView)view.findViewById(R.id.text_pot);
        tryNumText = (TextView)view.findViewById(R.id.text_try_num);
        limitTypeText = (TextView)view.findViewById(R.id.label_limit_type);
        positionCountdown = (TimeCountDownView)view.findViewById(R.id.arena_position);
        startDateText = (TextView)view.findViewById(R.id.arena_startdate);

        gameIcon.setOnClickListener(new GameTagClickListener(this));
    }

    @Override
    public void bind(FeedViewFactory fv, int position) {
        // The base bind runs first, before the payload is checked.
        super.bind(fv, position);
        JSONObject data = (JSONObject) fv.payload;
        if (data == null) {
            // A null payload leaves every view showing what it was last bound to.
            return;
        }
        String gametag = data.optString("gametag");
        String gameIconUrl = AppHelper.getImageUrl(gametag);
        ImageLoader.getInstance().displayImage(gameIconUrl, gameIcon, AppConfig.iconLoadingOptions);
        gameNameText.setText(StringUtils.formatText(data.optString("gamename")));
        potText.setText(data.optString("reward"));
        entryText.setText(data.optString("entry"));
        // Plays against allowed tries, e.g. playnum 2 and trynum 5 show "2/5".
        tryNumText.setText(data.optInt("playnum")+"/"+data.optInt("trynum"));
        // Set on every bind, so a recycled card's icon opens the game now shown, not an earlier
        // one.
        gameIcon.setTag(R.id.view_tag_gametag, gametag);
        int arenatype = data.optInt("arenatype");

        // Type 1 shows taken over limited positions, type 2 a closing countdown; any other type
        // leaves both views as last bound.
        if (arenatype == 1) {
            limitTypeText.setText(R.string.label_positions_dot);
            // For example, num 3 and limitposition 8 show "3/8"; limitposition reads as 0 when
            // missing.
            positionCountdown.setText(data.optString("num")+"/"+data.optInt("limitposition"));
        } else if (arenatype == 2) {
            limitTypeText.setText(R.string.label_closes_dot);
            // optLong gives 0 when remaintime is missing, which takes the expired branch below.
            long remainTime = data.optLong("remaintime");
            if (remainTime>0) {
                // remaintime is in seconds and the countdown takes milliseconds, so 90 becomes
                // 90000.
                positionCountdown.setStartTime(remainTime * 1000);
            } else {
                positionCountdown.setText(R.string.label_expired);
            }
        }

        // The key is read in camel case, unlike the other keys here.
        startDateText.setText(data.optString("startDate"));
    }

}
