/*
 * Binds one game's JSON (tag, icon, name, played text and help text) into a list row and wires the
 * row's click handlers. The constructor looks up the child views, attaches a MoreButtonListener to
 * the more button and attaches an AppGameTagClickListener to the row container. bind then stores
 * the game tag on that same container, which is how the row listener knows which game profile to
 * open.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.util.AppHelper;
import app.util.StringUtils;

import org.json.JSONObject;

public class AppItemHolder extends BaseHolder implements View.OnClickListener
{
	// View container
	public View rootView;

	public ImageView icon;

	public TextView name;

	public TextView played;

	public TextView desc;

	public AppItemHolder(View itemView, ItemListAdapter adapter)
	{
		super(itemView);
		rootView = itemView.findViewById(R.id.app_item_no_shadow);
		icon = (ImageView) itemView.findViewById(R.id.list_item_app_icon);
		name = (TextView) itemView.findViewById(R.id.list_item_app_name);
		played = (TextView) itemView.findViewById(R.id.list_item_app_played);
		desc = (TextView) itemView.findViewById(R.id.text_desc);
		ImageView moreButton = (ImageView) itemView
				.findViewById(R.id.item_btn_more);
		moreButton.setOnClickListener(new MoreButtonListener(this));
		rootView.setOnClickListener(new AppGameTagClickListener(this));
	}

	@Override
	public void bind(FeedViewFactory factory, int position)
	{
		// A null factory leaves the row showing whatever it was last bound to.
		if (factory == null)
			return;
		JSONObject gameJson = (JSONObject) factory.payload;
		// Set game tag
		rootView.setTag(R.id.view_tag_gametag, gameJson.optString("gametag"));
		// Set icon
		ImageLoader.getInstance().displayImage(AppHelper.getImageUrl(gameJson.optString("gametag")), icon,AppConfig.iconLoadingOptions);
		// The name is drawn through setTextWithColor, with the vip flag true only when "vip"
		// equals 1.
		AppHelper.setTextWithColor(name, gameJson.optInt("vip") == 1, StringUtils.formatText(gameJson.optString("gamename")));
		played.setText(gameJson.optString("gameplayed"));
		desc.setText(StringUtils.formatText(gameJson.optString("help")));
	}

	@Override
	public void onClick(View v)
	{
	}
}
