/*
 * Abstract RecyclerView adapter base that requires every subclass to support appending, replacing
 * and clearing its list of items.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 就是对adapter做抽象,定义一些方法是每个adapter都能用到的
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    abstract public void appendData(List<T> items);
    abstract public void replaceData(List<T> items);
    abstract public void clearData();
   
}
