/*
 * Holds a grid of four subject tiles, each a ripple layout found by id, with a background image, a
 * name text and a container that passes clicks to the list adapter. bind only toggles the tiles'
 * visibility and sets no image or text.
 */
package app.arena.holder;

import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DynamicHeightMaterialRippleLayout;
import com.alvabex.pk.ui.widget.RoundedDynamicHeightImageView;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;

public class SubjectGridHolder extends BaseHolder
{
	/**
	 * Both arrays are built from the same id list, so their indexes match and bind can loop over
	 * one while indexing the other.
	 */
	public SubjectSlot[] subjectSlots;
	public DynamicHeightMaterialRippleLayout[] subjectLayouts;

	/**
	 * Groups the three child views of one tile.
	 */
	private class SubjectSlot
	{
		public View container;
		public RoundedDynamicHeightImageView bgImage;
		public TextView nameText;
	}

	public SubjectGridHolder( View view, ItemListAdapter adapter)
	{
		super( view);

		// The order of this array fixes each tile's slot index.
		int[] layouts = new int[] {
				R.id.item_subject_1,
				R.id.item_subject_2,
				R.id.item_subject_3,
				R.id.item_subject_4
		};

		this.subjectLayouts = new DynamicHeightMaterialRippleLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			this.subjectLayouts[i] = (DynamicHeightMaterialRippleLayout)view.findViewById(layouts[i]);
		}

		this.subjectSlots = new SubjectSlot[layouts.length];
		for (int i = 0; i < subjectLayouts.length; i++) {
			this.subjectSlots[i] = new SubjectSlot();
			this.subjectSlots[i].bgImage = (RoundedDynamicHeightImageView)this.subjectLayouts[i].findViewById(R.id.function_bg_image);
			this.subjectSlots[i].nameText = (TextView)this.subjectLayouts[i].findViewById(R.id.function_name);
			this.subjectSlots[i].container = this.subjectLayouts[i].findViewById(R.id.function_container);
			this.subjectSlots[i].container.setOnClickListener(adapter);
			// A ratio of 1.0 keeps each background image square.
			this.subjectSlots[i].bgImage.setHeightRatio(1.0d);
		}
	}


	@Override
	public void bind( FeedViewFactory fv, int position)
	{
        // A missing item or payload hides all four tiles; a present payload shows them again.
        // The payload binds nothing into them.
        boolean shown = fv != null && fv.payload != null;
        for (int i = 0; i < subjectSlots.length; i++) {
            this.subjectLayouts[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
	}
}
