/*
 * Opens the username editor. A new EditTextDialog is pre-filled with the name currently shown.
 * Button2 confirms through UsernameConfirmListener and button1 cancels through
 * UsernameCancelListener; each receives this listener and the dialog.
 */
package app.ui.action;

import android.view.View;

import app.dialog.EditTextDialog;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;

public class UsernameEditClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public UsernameEditClickListener(AboutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.setTitle(R.string.title_modify_username);
        dialog.setInputText(AboutActivity.getUsernameView(activity).getText());
        dialog.setButton2(activity.getString(R.string.btn_confirm), new UsernameConfirmListener(this, dialog));
        dialog.setButton1(activity.getString(R.string.btn_cancel), new UsernameCancelListener(this, dialog));
        dialog.show();
    }
}
