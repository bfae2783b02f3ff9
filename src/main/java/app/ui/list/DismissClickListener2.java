package app.ui.list;

import android.view.View;

/**
 * Closes the score dialog it was built with. It serves as the try-again button.
 */
public class DismissClickListener2 implements View.OnClickListener {

    public final ScoreSubmitDialogFragment dialog;

    public DismissClickListener2(ScoreSubmitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
