/*
 * A centred TextView with 24dp padding whose text is the search_none string formatted with the
 * searched keyword.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.alvabex.pk.R;

/**
 * Empty page of a search: tells that nothing was found for the keyword.
 */
public class SearchEmptyView extends TextView {

    public SearchEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setKey(String key) {
        // A null keyword is formatted as an empty string, so the message never shows the word
        // null.
        setText(getContext().getString(R.string.search_none, key == null ? "" : key));
    }
}
