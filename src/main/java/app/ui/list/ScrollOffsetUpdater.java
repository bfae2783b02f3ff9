/*
 * Runnable posted by BaseRefreshFragment.restoreScrollPosition; it stores the top of the first
 * content row, in pixels, as the fragment's headerOffset.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetUpdater implements Runnable
{
    public final BaseRefreshFragment owner;

    public ScrollOffsetUpdater(BaseRefreshFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        RecyclerView.ViewHolder vh = owner.recyclerView.findViewHolderForPosition(
                BaseRefreshFragment.getSpanIndex(owner));
        // The row has no view holder when it is not laid out, for example when scrolled away;
        // headerOffset then keeps its previous value.
        if (vh != null)
        {
            owner.headerOffset = vh.itemView.getTop();
        }
    }
}
