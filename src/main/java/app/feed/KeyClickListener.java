/*
 * Click handler for a search keyword cell: it posts the cell's current text as a StringHolder on
 * the default EventBus, the same event type a history row sends.
 */
package app.feed;

import android.view.View;

import app.model2.StringHolder;

public class KeyClickListener implements View.OnClickListener {
    public final SearchAdapter.KeyHolder holder;
    public final SearchAdapter owner;

    public KeyClickListener(SearchAdapter.KeyHolder holder,
                            SearchAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(holder.text.getText() + ""));
    }
}
