/*
 * Single-method callback that receives a DialogPlus dialog.
 */
package dialogplus.list;

import com.orhanobut.dialogplus.DialogPlus;

public interface GameCallback {
    public void onGame(DialogPlus dialog);
}
