package dialogplus.list;

import android.view.View;

/**
 * Callback taking a Dialog together with a View.
 */
public interface GameViewListener {
    public void onGameView(Dialog dialog, View view);
}
