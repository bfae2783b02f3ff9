package app.picker;

/**
 * Told which country was picked in a CountryPickerDialog.
 */
public interface CountryPickerListener {
	void onSelectCountry(String name, String code);
}
