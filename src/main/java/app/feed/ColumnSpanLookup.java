/*
 * Sets grid span sizes for the search list: keyword cells (view type 32) take span 1, and every
 * other row, header or history, takes span 3.
 */
package app.feed;

import androidx.recyclerview.widget.GridLayoutManager;

public class ColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchAdapter owner;
    public ColumnSpanLookup(SearchAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        int itemType = owner.getItemViewType(position);
        if (itemType == 32) {
            return 1;
        } else {
            return 3;
        }
    }
}
