/*
 * Single-method listener that is handed a DialogPlus dialog.
 */
package dialogplus.list;

import com.orhanobut.dialogplus.DialogPlus;

public interface GameListener {
    public void onGame(DialogPlus dialog);
}
