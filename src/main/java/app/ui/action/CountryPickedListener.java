/*
 * Applies a country picked in the picker dialog. It stores the lowercased code as the profile's
 * country, shows the country's display name on the about screen and dismisses the dialog.
 */
package app.ui.action;

import android.util.Log;

import com.alvabex.pk.activity.AboutActivity;

import app.util.AppHelper;
import app.picker.CountryPickerDialog;
import app.picker.CountryPickerListener;

public class CountryPickedListener implements CountryPickerListener {

    public final CountryPickerClickListener owner;
    public final CountryPickerDialog dialog;

    public CountryPickedListener(CountryPickerClickListener owner, CountryPickerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSelectCountry(String name, String code) {
        Log.d(AboutActivity.getTag(), "select country code: " + code);
        // The code is lowercased both when stored and when looked up, so "US" is saved and
        // resolved as "us".
        AboutActivity.updateProp(owner.activity, "country",code.toLowerCase());
        String country = AppHelper.getCountryName(owner.activity, code.toLowerCase());
        AboutActivity.getLocationView(owner.activity).setText(country);
        dialog.dismiss();
    }
}
