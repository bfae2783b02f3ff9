/*
 * Opens the profile of the uid passed to the gift dialog when the dialog's avatar icon is tapped.
 */
package app.ui.list;

import android.view.View;

import app.util.AppHelper;

public class ProfileClickListener implements View.OnClickListener {
    public final GiftCodeDialog dialog;
    public ProfileClickListener( GiftCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppHelper.openUserProfile(v.getContext(), GiftCodeDialog.getUid(dialog));
    }
}
