/*
 * Forwards key events to its ViewDialog's key listener, read on each event. If none is set, it
 * throws a NullPointerException instead of ignoring the key.
 */
package dialogplus.list;

import android.view.KeyEvent;
import android.view.View;

public class ViewKeyListener implements View.OnKeyListener {

    private final ViewDialog dialog;

    public ViewKeyListener(ViewDialog dialog) {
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
