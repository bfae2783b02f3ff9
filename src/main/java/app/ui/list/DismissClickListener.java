/*
 * Closes the gift dialog it was given when the view it is set on is clicked.
 */
package app.ui.list;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final GiftCodeDialog dialog;
    public DismissClickListener( GiftCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
