package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;

/**
 * Grid measured as if its height were unbounded, so it reports the height of all its rows.
 */
public class GridListView extends AsymmetricGridView {

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	    // a very large AT_MOST height lets the grid measure all of its rows
		int newHeight = Integer.MAX_VALUE >> 2;

        // The shift keeps the size inside MeasureSpec's 30-bit size field. The top two bits hold
        // the mode, so Integer.MAX_VALUE itself would overflow into them.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
