package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Records the current top of the item at the owner's span index as the scrollOffset baseline that
 * RecyclerScrollListener uses.
 */
public class RecentPositionRunnable implements Runnable {
    public final BaseListFragment owner;
    public RecentPositionRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = owner.recyclerView.findViewHolderForPosition(BaseListFragment.getSpanIndex(owner));
        // If the holder is not laid out yet, the previous baseline is kept.
        if (holder != null) {
            owner.scrollOffset = holder.itemView.getTop();
        }
    }
}
