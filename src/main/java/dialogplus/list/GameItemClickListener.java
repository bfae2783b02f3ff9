/*
 * Callback for an item click in a DialogPlus dialog, given the item, its view and its position.
 */
package dialogplus.list;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface GameItemClickListener {
    public void onGameItemClick(DialogPlus dialog, Object item, View view, int pos);
}
