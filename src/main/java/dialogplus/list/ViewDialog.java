/*
 * A ViewHolder that also keeps the key listener it is given, so package code can read it back; the
 * listener is still passed on to ViewHolder.
 */
package dialogplus.list;

import android.view.View;

import com.orhanobut.dialogplus.ViewHolder;

/**
 * View-backed dialog content: the served ViewHolder, keeping the key listener for ViewKeyListener.
 */
public class ViewDialog extends ViewHolder {

    private View.OnKeyListener keyListener;

    public ViewDialog(View contentView) {
        super(contentView);
    }

    /**
     * The listener is handed to ViewHolder first and then stored; passing null clears the stored
     * one.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        super.setOnKeyListener(keyListener);
        this.keyListener = keyListener;
    }

    View.OnKeyListener getKeyListener() {
        return keyListener;
    }
}
