/*
 * Shows a date picker for the birthday field, and AboutBirthdayListener handles the chosen date.
 */
package app.ui.action;

import android.app.DatePickerDialog;
import android.view.View;

import com.alvabex.pk.activity.AboutActivity;

public class BirthdayPickerClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public BirthdayPickerClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DatePickerDialog months are zero-based, so the month argument 1 means the second month.
        new DatePickerDialog(activity,new AboutBirthdayListener(this),1983,1,14).show();

    }
}
