package app.ui.list;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    public final BaseRefreshFragment owner;

    public HeaderSpanSizeLookup(BaseRefreshFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position)
    {
        // Every branch returns spanCount, so each position fills a whole row whatever hasHeader or
        // isLoading hold.
        if (position == 0)
            return owner.spanCount;

        if (owner.hasHeader)
        {
            if (position == 1)
                return owner.spanCount; // filling the row

            if (owner.isLoading && position == 2)
                return owner.spanCount; // filling the row

            return owner.spanCount;
        }
        else
        {
            if (owner.isLoading && position == 1)
                return owner.spanCount; // filling the row

            return owner.spanCount;
        }
    }
}
