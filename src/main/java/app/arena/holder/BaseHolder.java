/*
 * Base RecyclerView holder. bind(item, actualPosition) does nothing by default, and subclasses
 * override it to fill their views.
 */
package app.arena.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedViewFactory;

public class BaseHolder extends RecyclerView.ViewHolder {


    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(FeedViewFactory item, int actualPosition) {
    }
}
