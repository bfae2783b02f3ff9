/*
 * Callback that receives the DialogPlus dialog it acts on.
 */
package dialogplus.list;

import com.orhanobut.dialogplus.DialogPlus;

public interface GameAction {
    public void onGameAction(DialogPlus dialog);
}
