/*
 * Binds a JSONArray payload of up to three arena games into fixed slot layouts and routes taps on
 * them. The constructor looks up every view once, then wires slot roots and avatars to this holder
 * and each more button to moreClickListener. bind sets visibility, text, images and tags from the
 * payload. onClick later reads those tags back to open a tournament or a profile. byGameTag
 * decides, in both bind and onClick, whether an avatar stands for a game or a user.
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

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.config.AppConfig;
import app.util.AppHelper;
import app.util.StringUtils;

/**
 * Row of up to three arena entries, slot i filled from game i of the payload; also handles slot
 * and avatar clicks.
 */
public class ArenaPlayerSubjectHolder extends BaseHolder implements View.OnClickListener
{
	/**
	 * Field initializers run before the constructor body, so this listener exists when the slots
	 * are wired below.
	 */
	public View.OnClickListener moreClickListener = new NoOpItemClickListener( this);
	/**
	 * Read on every bind and click; the constructor taking an adapter leaves it false.
	 */
	public boolean byGameTag = false;

	public DynamicHeightImageView subjectImage;
	public View[] dividers;
	public View[] gameViews;
	public GameSlot[] gameSlots;

	/**
	 * Holds the view lookups of one game layout, so that bind only sets values.
	 */
	private class GameSlot
	{
		public View root;
		public ImageView avatar;
		public TextView userName;
		public TextView gameName;
		public TextView pot;
		public TextView entry;
		public TextView tryNum;
		public TextView score;
		public DynamicImageView moreButton;

		public GameSlot( View view)
		{
			// Every slot finds its root by the same id inside its own game view, which is why
			// onClick can tell slot taps apart by that id alone.
			root      = view.findViewById( R.id.app_item_no_shadow);
			avatar    = ( ImageView)view.findViewById( R.id.list_item_user_avatar);
			userName  = ( TextView)view.findViewById( R.id.list_item_user_name);
			gameName  = ( TextView)view.findViewById( R.id.list_item_game_name);
			pot = (TextView)view.findViewById(R.id.arena_pot);
			entry = (TextView)view.findViewById(R.id.arena_entry);
			tryNum = (TextView)view.findViewById(R.id.arena_pk_trynum);
			score = (TextView)view.findViewById(R.id.arena_score);
			moreButton = ( DynamicImageView)view.findViewById( R.id.item_more);
		}
	}

	/**
	 * Delegates with a null adapter; the other constructor never stores its adapter argument.
	 */
	public ArenaPlayerSubjectHolder(View view, boolean byGameTag)
	{
		// byGameTag is set after delegation; it is only read during bind and onClick, never in the
		// constructor.
		this( view, ( ItemListAdapter)null);
		this.byGameTag = byGameTag;
	}

	public ArenaPlayerSubjectHolder( View view, ItemListAdapter adapter)
	{
		super( view);

		subjectImage= (DynamicHeightImageView) view.findViewById( R.id.item_subject_image);
		// 0.5625 is 9/16, so the image keeps a 16:9 shape.
		subjectImage.setHeightRatio( 0.5625);
		subjectImage.setOnClickListener( this);

		int[] dividerIds = new int[] {
				R.id.item_divider_1,
				R.id.item_divider_2
		};
		this.dividers = new View[dividerIds.length];
		for (int i = 0; i < dividerIds.length; i++) {
			this.dividers[i] = view.findViewById(dividerIds[i]);
		}

		int[] gameIds = new int[]{R.id.item_game_1, R.id.item_game_2, R.id.item_game_3};
		this.gameViews = new View[gameIds.length];
		for (int i = 0; i < gameIds.length; i++) {
			this.gameViews[i] = view.findViewById(gameIds[i]);
		}
		// There is one GameSlot per game view, so slots and views share the index i.
		this.gameSlots = new GameSlot[this.gameViews.length];
		for (int i = 0; i < this.gameViews.length; i++) {
			this.gameSlots[i] = new GameSlot(this.gameViews[i]);
			this.gameSlots[i].root.setOnClickListener(this);
			this.gameSlots[i].moreButton.setOnClickListener(this.moreClickListener);
		}
	}


	@Override
	public void bind( FeedViewFactory fv, int position)
	{
		// The cast expects a JSONArray payload; any other payload type throws ClassCastException
		// here.
		JSONArray games = (JSONArray) fv.payload;

			subjectImage.setVisibility( View.GONE);
			int slotCount = this.gameViews.length;

			// A null or empty payload hides every slot and returns before any slot is bound.
			if (games == null || games.length() == 0) {
				for (int k = 0; k < slotCount; k++) {
					gameViews[k].setVisibility(View.GONE);
				}

				return;
			}
			int len = games.length();

			// Divider k sits after slot k; the last shown slot hides its divider, e.g. two games
			// show divider 0 and hide divider 1.
			for (int k = 0; k < slotCount; k++) {
				if (k < len) {
					this.gameViews[k].setVisibility(View.VISIBLE);
					if (k < dividers.length) {
						if (k == len - 1) {
							this.dividers[k].setVisibility(View.GONE);
						} else {
							this.dividers[k].setVisibility(View.VISIBLE);
						}
					}
				} else {
					this.gameViews[k].setVisibility(View.GONE);
					if (k < dividers.length) {
						this.dividers[k].setVisibility(View.GONE);
					}
				}
			}

		// One try wraps the whole loop, so an entry that is not a JSON object stops binding there.
		// That slot and every later one keep their previous values.
		try {
			// Game i fills gameSlots[i], so the payload holds at most as many games as there are
			// slots.
			for (int i = 0; i < games.length(); i++) {
				// getJSONObject throws JSONException when entry i is not an object; the opt reads
				// below fall back to empty text or 0 instead of throwing.
				JSONObject game = games.getJSONObject(i);
				// byGameTag decides whether the avatar shows the game icon tagged with gametag or
				// the user avatar tagged with uid; onClick reads back the matching tag.
				if (byGameTag) {
					gameSlots[i].avatar.setTag(R.id.view_tag_gametag, game.optString("gametag"));
					ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(game.optString("gametag")), gameSlots[i].avatar, AppConfig.iconLoadingOptions);
				} else {
					gameSlots[i].avatar.setTag(R.id.view_tag_uid, game.optString("uid"));
					ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(game.optString("avatar")), gameSlots[i].avatar, AppConfig.iconLoadingOptions);
				}
				// The avatar listener is set again on each bind; onClick tells an avatar from a
				// slot root by the list_item_user_avatar id.
				gameSlots[i].avatar.setOnClickListener(this);
				// The vip check yields a boolean, true only when vip is exactly 1, and
				// setTextWithColor styles the name by that boolean.
				AppHelper.setTextWithColor(gameSlots[i].userName, game.optInt("vip")==1, game.optString("username"));
				gameSlots[i].gameName.setText(StringUtils.formatText(game.optString("gamename")));
				gameSlots[i].pot.setText(game.optString("reward"));
				gameSlots[i].entry.setText(game.optString("entry"));
				gameSlots[i].tryNum.setText(game.optString("trynum"));
				gameSlots[i].score.setText(game.optString("score"));

				// onClick reads both tags to start TounamentActivity; arenaid is stored as an
				// Integer to match the cast there.
				gameSlots[i].root.setTag(R.id.view_tag_gametag, game.optString("gametag"));
				// optInt yields 0 when arenaid is missing, so a tap still starts the activity,
				// with arenaid 0.
				gameSlots[i].root.setTag(R.id.view_tag_arenaid, game.optInt("arenaid"));
			}
		} catch (JSONException e) {
			// The error is only logged and bind returns normally, leaving the slots filled before
			// the failure in place.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view)
	{
		Context context = view.getContext();
		// Slot roots and avatars share this listener and are told apart by view id; other views
		// fall through and do nothing.
		if (view.getId() == R.id.app_item_no_shadow) {
			Intent intent = new Intent(context, TounamentActivity.class);
			intent.putExtra("gametag", (String)view.getTag(R.id.view_tag_gametag));
			intent.putExtra("arenaid", ((Integer)view.getTag(R.id.view_tag_arenaid)).intValue());
			context.startActivity(intent);
		} else if (view.getId() == R.id.list_item_user_avatar) {
			// Reads the same tag key that bind wrote for the current byGameTag value: gametag for
			// games, uid for users.
			if (byGameTag) {
				AppHelper.openGameProfile(context, (String)view.getTag(R.id.view_tag_gametag));
			} else {
				AppHelper.openUserProfile(context, (String)view.getTag(R.id.view_tag_uid));
			}
		}
	}
}
