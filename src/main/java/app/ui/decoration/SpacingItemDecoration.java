/*
 * Computes spacing insets for each RecyclerView item from the layout manager type, the item's span
 * position and an edge flag. The constructor validates the orientation through setOrientation.
 * getItemOffsets runs on every layout pass and can override includeEdge per item from a tag on the
 * item's full-width image view. Only vertical orientation produces insets, while horizontal
 * orientation leaves every inset at zero. The top inset is never set.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvabex.pk.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Horizontal gap in pixels for left and right insets; the default is always replaced by the
     * constructor.
     */
    public int spacing = 5;
    /**
     * Bottom gap in pixels, applied only when edges are included.
     */
    public int verticalSpacing = 5;
    public int orientation;
    /**
     * When true, outer edges get spacing as well as the gaps between items; a tagged full-width
     * image can flip this per item.
     */
    public boolean includeEdge = false;

    public SpacingItemDecoration(int orientation, int spacing, int verticalSpacing, boolean includeEdge) {
        this.includeEdge = includeEdge;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
		setOrientation(orientation);
    }

	/**
	 * Only LinearLayoutManager.HORIZONTAL or VERTICAL is accepted, so the constructor also throws
	 * IllegalArgumentException for any other value.
	 */
	public void setOrientation(int orientation) {
		if (orientation != LinearLayoutManager.HORIZONTAL &&
				orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int offsetVertical      =  0;
        int offsetHorizontalLeft   =  0;
        int offsetHorizontalRight =  0;

        // findViewById returns null when the item layout has no such view, and then the plain
        // includeEdge value applies.
        View imageView = view.findViewById(R.id.item_image_full_width);

		boolean firstInColumn = false;

		// a full-width image overrides the edge setting
		boolean newIncludeEdge = includeEdge;
		if(imageView != null && imageView.getTag(R.id.view_tag_is_full_width) != null)  {
			// The tag is unboxed as a boolean: true (full width) turns edge spacing off, false
			// turns it on; a non-Boolean tag would throw ClassCastException.
			newIncludeEdge = !(boolean) imageView.getTag(R.id.view_tag_is_full_width);
		}

        ViewGroup.LayoutParams lps = view.getLayoutParams();

		if(orientation == LinearLayoutManager.VERTICAL){

			if(newIncludeEdge){
				offsetVertical = verticalSpacing; // item bottom
			}

			// GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
			// opposite order, grids would take the linear branch.
			if (parent.getLayoutManager() instanceof GridLayoutManager) {
				GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
				// This cast relies on children of a GridLayoutManager carrying
				// GridLayoutManager.LayoutParams.
				GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) lps;
				// True when the item spans every column, e.g. span size 2 with span count 2.
				firstInColumn = ((params.getSpanSize() == layoutManager.getSpanCount()));

				if (firstInColumn) { // item spans all columns

					if(newIncludeEdge) {
						offsetHorizontalLeft = spacing; // item left
						offsetHorizontalRight = spacing; // item right
					}

				} else {
					// Example with span count 3 and span size 1: index 0 gets left spacing only
					// with edges, while indexes 1 and 2 always get it. Index 2 equals 3 − 1, so it
					// also gets right spacing when edges are on.
					offsetHorizontalLeft = params.getSpanIndex() > 0 ? spacing : (params.getSpanIndex() == 0 && newIncludeEdge ? spacing : 0); // item left
					offsetHorizontalRight = (params.getSpanIndex() == layoutManager.getSpanCount() - params.getSpanSize() && newIncludeEdge ? spacing : 0); // item right
				}

			} else if (parent.getLayoutManager() instanceof LinearLayoutManager) {

				if(newIncludeEdge){
					offsetHorizontalLeft = spacing;
					offsetHorizontalRight = spacing;
				}
			} else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				// Staggered grids ignore the edge flag and split the gap evenly, e.g. spacing 5
				// gives 2 on each side through integer division.
				offsetHorizontalLeft = spacing / 2;
				offsetHorizontalRight =  spacing / 2;
			}

		}else {

			// Recyclerview orientation horizontal

		}



        // Top stays 0, so vertical gaps exist only below items.
        rect.set(offsetHorizontalLeft, 0, offsetHorizontalRight, offsetVertical);
    }



}
