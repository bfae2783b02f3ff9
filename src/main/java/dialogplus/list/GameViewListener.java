/*
 * Callback that receives a DialogPlus dialog together with a view.
 */
package dialogplus.list;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface GameViewListener {
    public void onGameView(DialogPlus dialog, View view);
}
