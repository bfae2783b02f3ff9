/*
 * Callback for a list item click, given the item, its view and its position.
 */
package dialogplus.list;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(Object item, View view, int position);

}
