/*
 * Click handler for a search-history row: it posts the row's current text, wrapped in a
 * StringHolder, on the default EventBus.
 */
package app.feed;

import android.view.View;

import app.model2.StringHolder;

public class HistoryClickListener implements View.OnClickListener {
    public final SearchAdapter.HistoryHolder holder;
    public final SearchAdapter owner;

    public HistoryClickListener( SearchAdapter.HistoryHolder holder,
                                 SearchAdapter owner){
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so a recycled holder posts what it shows now; appending
        // "" turns the CharSequence into a String.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(holder.text.getText()+""));
    }
}
