/*
 * Closing the dialog is all the try-again button does here; no score or game state is reset.
 */
package app.ui.list;

import android.view.View;

/**
 * Closes the score dialog it was built with. It serves as the try-again button.
 */
public class TryAgainClickListener implements View.OnClickListener {

    public final ScoreSubmitDialogFragment dialog;

    public TryAgainClickListener(ScoreSubmitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
