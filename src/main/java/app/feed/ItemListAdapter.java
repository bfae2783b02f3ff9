/*
 * RecyclerView adapter backed by a mutable list of FeedViewFactory entries. Each entry's itemType
 * becomes its view type, and FeedViewFactory builds the matching holder, receiving this adapter as
 * well. A BaseHolder then binds the entry at its position. Subclasses supply onClick. Appending
 * reports only the inserted range, while replacing or clearing redraws everything.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.arena.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends BaseListAdapter<FeedViewFactory> implements View.OnClickListener {
    public List<FeedViewFactory> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FeedViewFactory.createViewHolder(parent, viewType, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Holders that are not BaseHolder instances are left unbound.
        if (!(h instanceof BaseHolder)) {
            return;
        }
        BaseHolder holder = (BaseHolder) h;
        FeedViewFactory data = items.get(position);
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void appendData(List<FeedViewFactory> items) {
        // Null or empty input returns early, with no change and no notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The start is taken before addAll, so it is the first new index; with 10 existing rows
        // and 5 appended, positions 10 to 14 are reported.
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public void replaceData(List<FeedViewFactory> items) {
        // The list is cleared first, so a null or empty argument leaves it empty, the same as
        // clearData().
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<FeedViewFactory> getItems() {
        // Returns the live list rather than a copy; edits made through it send no adapter
        // notification.
        return this.items;
    }
}
