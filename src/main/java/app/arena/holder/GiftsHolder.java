/*
 * Renders a row of received gifts from a JSON array, inflating one gifts_item for each entry whose
 * gid resolves through AppGlobals.getGiftById. Each child carries its gift, sender uid, username
 * and avatar as view tags. The holder's own onClick turns those tags into the arguments of a
 * GiftCodeDialog.
 */
package app.arena.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.GiftResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.main.AppGlobals;
import app.ui.list.GiftCodeDialog;
import app.util.AppHelper;
import app.util.StringUtils;

public class GiftsHolder extends BaseHolder implements View.OnClickListener
{
	public LinearLayout giftsContainer;

	public GiftsHolder(View itemView)
	{
		super(itemView);
		giftsContainer = (LinearLayout) itemView
				.findViewById(R.id.item_gifts_container);
	}

	@Override
	public void bind(FeedViewFactory factory, int position)
	{
		if (factory == null)
			return;
		JSONArray gifts = (JSONArray) factory.payload;
		if (gifts == null)
			return;
		// Empty children views
		giftsContainer.removeAllViews();
		// getJSONObject throws when an entry is not an object; the catch then ends the loop, and
		// the views already added for earlier entries stay in place.
		try
		{
			if (gifts != null && gifts.length() > 0)
			{
				LayoutInflater inflater = LayoutInflater.from(giftsContainer
						.getContext());
				for (int i = 0; i < gifts.length(); i++)
				{

					JSONObject entry = gifts.getJSONObject(i);
					// Get gift object by gift id
					String gid = entry.optString("gid");
					GiftResult gift = AppGlobals.getGiftById(gid);
					// An entry whose gid has no known gift is skipped without a placeholder, so
					// the row can show fewer items than the array holds.
					if (gift != null)
					{
						// Inflating with the container as parent but attachToRoot false gives the
						// child the container's layout params; addView attaches it further down.
						View view = inflater.inflate(R.layout.gifts_item,
								giftsContainer, false);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.gifts_item_image);
						ImageLoader.getInstance().displayImage(
								AppHelper.getGiftImageUrl(gid), imageView,
								AppConfig.iconLoadingOptions);
						TextView title = (TextView) view
								.findViewById(R.id.gifts_item_title);
						// The title text comes from getGiftName on the looked-up gift.
						title.setText(StringUtils.formatText(gift.getGiftName()));
						// These four tags are the only data onClick uses, and it reads them back
						// by the same ids.
						view.setTag(R.id.view_tag_gift, gift);
						view.setTag(R.id.view_tag_uid,
								entry.optString("senduid"));
						view.setTag(R.id.view_tag_username,
								entry.optString("username"));
						view.setTag(R.id.view_tag_avatar,
								entry.optString("avatar"));
						view.setOnClickListener(this);
						giftsContainer.addView(view);
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		GiftResult gift = (GiftResult) v.getTag(R.id.view_tag_gift);
		GiftCodeDialog giftDialog = new GiftCodeDialog();
		Bundle args = new Bundle();
		args.putParcelable("gift", gift);
		args.putString("uid", (String) v.getTag(R.id.view_tag_uid));
		args.putString("username", (String) v.getTag(R.id.view_tag_username));
		args.putString("avatar", (String) v.getTag(R.id.view_tag_avatar));
		giftDialog.setArguments(args);
		// The cast requires the holder's view to live in a FragmentActivity, because the dialog is
		// shown through that activity's support fragment manager.
		giftDialog.show(((FragmentActivity) itemView.getContext())
				.getSupportFragmentManager(), GiftCodeDialog.TAG);
	}
}
