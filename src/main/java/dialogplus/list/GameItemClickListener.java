package dialogplus.list;

import android.view.View;

/**
 * Item click callback that also gets a Dialog.
 */
public interface GameItemClickListener {
    public void onGameItemClick(Dialog dialog, Object item, View view, int pos);
}
