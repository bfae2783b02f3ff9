package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches whether the item at the owner's span index has its top at or below the list top. It
 * sends owner.stubEvent when the item reaches the top and owner.markerEvent when it leaves.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public boolean wasAtTop = true;
    public final BaseListFragment owner;
    public RecyclerScrollListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(BaseListFragment.getSpanIndex(owner));
        // If that holder is not laid out, the list counts as not at the top.
        boolean isAtTop = holder != null && holder.itemView.getTop() >= 0;
        if (isAtTop) {
            if (isAtTop != wasAtTop) EventBus.getDefault().post(owner.stubEvent);

            // Skipped when scrollOffset is 0, which avoids dividing by zero. With scrollOffset 200 and the
            // item top at 50, points is 0.75; at 0 it is 1.0.
            if(owner.scrollOffset != 0) {
                int curY = holder.itemView.getTop();
                owner.scoreEvent.points = Math.min(1.0, 1.0 - (curY* 1.0 / owner.scrollOffset) );
                EventBus.getDefault().post(owner.scoreEvent);
            }
        } else if (isAtTop != wasAtTop)
            EventBus.getDefault().post(owner.markerEvent);

        // Events fire only on a change, so this must be updated after every scroll.
        wasAtTop = isAtTop;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
}
