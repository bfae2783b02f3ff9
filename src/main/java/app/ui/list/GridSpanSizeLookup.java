package app.ui.list;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes for the owner's grid layout.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseListFragment owner;
    public GridSpanSizeLookup(BaseListFragment owner) {
        this.owner = owner;
    }
    @Override
    public int getSpanSize(int position) {
        // Every branch returns owner.spanCount, so each position fills a whole row whatever
        // hasHeader and loading2 are.
        switch (position) {
            case 0:
                return owner.spanCount;
            default:
                return owner.hasHeader ? ((position == 1 || (owner.loading2 && position == 2))
                        ? owner.spanCount : owner.spanCount) : ((owner.loading2 && position == 1) ? owner.spanCount : owner.spanCount);
        }
    }
}
