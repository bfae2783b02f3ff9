/*
 * Opens the country picker dialog from the about screen and wires it to a CountryPickedListener
 * that holds both this listener and the dialog.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.AboutActivity;

import app.picker.CountryPickerDialog;

public class CountryPickerClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public CountryPickerClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CountryPickerDialog picker = CountryPickerDialog.newInstance("Select Country");
        // The dialog is passed to its own listener so the listener can dismiss it after a pick.
        picker.setListener(new CountryPickedListener(this, picker));
        picker.show(activity.getSupportFragmentManager(),
                "COUNTRY_PICKER");
    }
}
