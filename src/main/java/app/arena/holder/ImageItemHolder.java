/*
 * Shows one feed image that sends its clicks to the list adapter; bind stores only the row
 * position on the image as a tag and sets no content.
 */
package app.arena.holder;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DynamicHeightImageView;

import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;

public class ImageItemHolder extends BaseHolder
{
	public DynamicHeightImageView itemImage;

	public ImageItemHolder( View view, ItemListAdapter adapter)
	{
		super( view);

		itemImage= (DynamicHeightImageView) view.findViewById( R.id.item_image);
		itemImage.setOnClickListener( adapter);
		// 0.5625 is 9/16, so the image height is 9/16 of its width.
		itemImage.setHeightRatio( 0.5625);
	}

	@Override
	public void bind( FeedViewFactory fv, int position)
	{
		JSONObject data = (JSONObject) fv.payload;
		itemImage.setTag( R.id.view_tag_position, Integer.valueOf( position));
	}
}
