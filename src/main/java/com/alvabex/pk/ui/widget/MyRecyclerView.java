/*
 * Exposes RecyclerView's protected vertical scroll offset through a public getter and otherwise
 * behaves as a plain RecyclerView.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getVerticalOffset() {
        return super.computeVerticalScrollOffset();
    }

}
