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
        // hasHeader and loading are.
        switch (position) {
            case 0:
                return owner.spanCount;
            default:
                return owner.hasHeader ? ((position == 1 || (owner.loading && position == 2))
                        ? owner.spanCount : owner.spanCount) : ((owner.loading && position == 1) ? owner.spanCount : owner.spanCount);
        }
    }
}
