/*
 * Forwards each key event on the list to the key listener of its ListDialogView, looked up at
 * event time. A key event that arrives before one is set throws a NullPointerException.
 */
package dialogplus.list;

import android.view.KeyEvent;
import android.view.View;

public class ListKeyListener implements View.OnKeyListener {

    private final ListDialogView dialog;

    public ListKeyListener(ListDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        View.OnKeyListener keyListener = dialog.getKeyListener();
        if (keyListener == null) {
            throw new NullPointerException("keyListener should not be null");

        }
        return keyListener.onKey(v, keyCode, event);
    }
}
