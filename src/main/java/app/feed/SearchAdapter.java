/*
 * Backs the search screen grid as one flat list: a keyword header at position 0, then one cell per
 * keyword, then a history header, then one row per history entry. Positions map to view types 16,
 * 32, 48 and 64. ColumnSpanLookup gives keyword cells span 1 and every other row span 3. Clicking
 * a keyword or history text posts it on EventBus, and the history clear button posts a Placeholder
 * event. setKeys and setHistory replace their list and redraw everything.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.R;

import java.util.ArrayList;
import java.util.List;

import app.model2.Placeholder;
import app.main.AppGlobals;

public class SearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<String> keyItems = new ArrayList<>();
    public List<String> historyItems = new ArrayList<>();

    /**
     * It is built with this adapter, so each span query calls getItemViewType with the current
     * list sizes.
     */
    public GridLayoutManager.SpanSizeLookup spanLookup = new ColumnSpanLookup(this);

    public void setKeys(List<String> keys) {
        // A null list is ignored and keeps the current keys; an empty list clears them.
        if (keys == null) return;
        keyItems.clear();
        keyItems.addAll(keys);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each case inflates the layout for one view type; any other type leaves holder null.
        switch (viewType) {
            case 16:
                View keyHeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_head_layout, parent, false);
                holder = new KeyHeadHolder(keyHeadView);
                break;
            case 32:
                View keyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_key_layout, parent, false);
                holder = new KeyHolder(keyView);
                break;
            case 48:
                View historyHeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_head_layout, parent, false);
                holder = new HistoryHeadHolder(historyHeadView);
                break;
            case 64:
                View historyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
                holder = new HistoryHolder(historyView);
                break;
        }
        return holder;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanLookup;
    }

    @Override
    public void onClick(View v) {
        // Only the history clear button is handled here, and the posted event carries no data.
        switch (v.getId()) {
            case R.id.history_head_clear:
                org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 32:
                KeyHolder keyHolder = (KeyHolder) h;
                // Keyword cells start after the header at position 0, so position 1 shows
                // keyItems[0].
                int index = position - 1;
                keyHolder.text.setText(keyItems.get(index));
                break;
            // Neither header binds anything: type 48 here, and type 16 by matching no case.
            case 48:
                break;
            case 64:
                HistoryHolder historyHolder = (HistoryHolder) h;
                // Skips the keyword header, the keywords and the history header; with 3 keywords,
                // position 5 gives 5 - 1 - 3 - 1 = 0, the first history entry.
                int historyIndex = position - 1 - keyItems.size() - 1;
                historyHolder.text.setText(historyItems.get(historyIndex));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With k keywords and h history entries: 0 is the keyword header, 1 to k are keywords, k+1
        // is the history header, and k+2 to k+1+h are history rows. For example, k=3 and h=2 give
        // 0→16, 1–3→32, 4→48, 5–6→64.
        if (position < 1) {
            return 16;
        }
        //0 开始算，1-》position-1都要算
        if (position < keyItems.size() + 1) {
            return 32;
        }
        if (position < keyItems.size() + 1 + 1) {
            return 48;
        }
        if (position < keyItems.size() + 1 + 1 + historyItems.size()) {
            return 64;
        }
        // Only reached for positions at or past getItemCount().
        return 0;
    }

    @Override
    public int getItemCount() {
        // The two 1s are the headers, which always show, so two empty lists still give a count of
        // 2.
        return keyItems.size() + 1 + 1 + historyItems.size();
    }

    public void setHistory(List<String> history) {
        // As with setKeys, null is ignored and an empty list clears the history.
        if (history == null) return;
        historyItems.clear();
        historyItems.addAll(history);
        notifyDataSetChanged();
    }

    protected class HistoryHeadHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView clearButton;

        public HistoryHeadHolder(View view) {
            super(view);
            title = view.findViewById(R.id.history_head_title);
            clearButton = view.findViewById(R.id.history_head_clear);
            // The adapter handles this button itself, in onClick above.
            clearButton.setOnClickListener(SearchAdapter.this);
        }
    }

    protected class KeyHeadHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public KeyHeadHolder(View view) {
            super(view);
            title = view.findViewById(R.id.key_head_title);
        }
    }

    protected class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public HistoryHolder(View view) {
            super(view);
            text = view.findViewById(R.id.history_text);
            // The listener holds this holder and reads its text on each click, so a rebound row
            // posts its current entry.
            text.setOnClickListener(new HistoryClickListener(this, SearchAdapter.this));
        }
    }

    protected class KeyHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public KeyHolder(View view) {
            super(view);
            text = view.findViewById(R.id.search_key);
            text.setOnClickListener(new KeyClickListener(this, SearchAdapter.this));
        }
    }

    public int[] colors;

    public SearchAdapter() {
        // Colors are read once from the app-wide context, so AppGlobals.AppContext must be set
        // before any SearchAdapter is created.
        colors = AppGlobals.AppContext.getResources().getIntArray(R.array.search_colors);
    }
}
