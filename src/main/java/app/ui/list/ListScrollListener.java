/*
 * Watches list scrolling and posts the owning fragment's shared event objects on EventBus. It
 * posts stubEvent when the first content row comes into place at or below the top edge and
 * markerEvent when the row leaves. While the row stays in place, it posts scoreEvent with the
 * scroll progress.
 */
package app.ui.list;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.RecyclerView;

public class ListScrollListener extends RecyclerView.OnScrollListener
{
    public final BaseRefreshFragment owner;

    /**
     * Starts true, so the first callback with the row in place posts no stubEvent.
     */
    public boolean wasAtTop = true;

    public ListScrollListener(BaseRefreshFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView v, int s)
    {
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        RecyclerView.ViewHolder vh = view.findViewHolderForPosition(
                BaseRefreshFragment.getSpanIndex(owner));
        boolean isAtTop = vh != null && vh.itemView.getTop() >= 0;

        if (isAtTop)
        {
            if (isAtTop != wasAtTop)
            {
                EventBus.getDefault().post(owner.stubEvent);
            }

            // Post the scroll progress relative to the recorded offset.
            if (owner.headerOffset != 0)
            {
                int top = vh.itemView.getTop();
                // Example: headerOffset 200 and top 50 give 1 - 0.25 = 0.75, and top 0 gives 1.0.
                // Only the upper bound is clamped, so top 300 gives -0.5.
                owner.scoreEvent.points = Math.min(1.0,
                        1 - (double) top / owner.headerOffset);
                EventBus.getDefault().post(owner.scoreEvent);

            }
        }
        else if (isAtTop != wasAtTop)
        {
            EventBus.getDefault().post(owner.markerEvent);
        }

        wasAtTop = isAtTop;
    }
}
