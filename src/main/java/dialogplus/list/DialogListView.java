/*
 * Dialog content that shows a list with an adapter and item click callbacks.
 */
package dialogplus.list;

import android.widget.BaseAdapter;

public interface DialogListView extends DialogView {

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(ItemClickListener clickListener);
}
