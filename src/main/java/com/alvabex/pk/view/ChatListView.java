/*
 * List view that turns on stack-from-bottom after the parent's initList setup, so its content
 * fills upward from the bottom edge.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListView extends MoMoRefreshListView {
    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initList() {
        // The parent setup runs first, so stack-from-bottom is applied after whatever it
        // configures.
        super.initList();
        setStackFromBottom(true);
    }
}
