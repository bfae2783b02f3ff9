/*
 * A plain ListView is filled with country names from AppHelper.loadCountryList, and a tapped row
 * is mapped back to its Country by position. newInstance puts the title in the arguments, and
 * onCreateView applies it to the dialog. The listener is a plain field set through setListener and
 * is not saved with the fragment, so after the system re-creates the fragment, taps do nothing
 * until it is set again.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.country.Country;
import app.util.AppHelper;

/**
 * Dialog listing the app's countries by name (AppHelper.loadCountryList); a tap tells the
 * listener the country's name and code.
 */
public class CountryPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {
	private CountryPickerListener listener;
	private List<Country> countries;

	public static CountryPickerDialog newInstance(String dialogTitle) {
		CountryPickerDialog picker = new CountryPickerDialog();
		Bundle bundle = new Bundle();
		// The title travels in the arguments Bundle, so it survives fragment re-creation, unlike
		// the listener field.
		bundle.putString("dialogTitle", dialogTitle);
		picker.setArguments(bundle);
		return picker;
	}

	public void setListener(CountryPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() is null when the fragment is added as a normal fragment, not shown as a
		// dialog. The title is set only when both it and the arguments exist.
		if (getArguments() != null && getDialog() != null) {
			getDialog().setTitle(getArguments().getString("dialogTitle"));
		}
		countries = AppHelper.loadCountryList(getActivity());
		// A null list becomes empty, so the name loop and onItemClick work on an empty list.
		if (countries == null) {
			countries = new ArrayList<Country>();
		}
		// names is built in the same order as countries, so a row position is also an index into
		// countries.
		List<String> names = new ArrayList<String>();
		for (Country country : countries) {
			names.add(country.getName());
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener the tap is ignored. Nothing here dismisses the dialog either way.
		if (listener != null) {
			Country country = countries.get(position);
			listener.onSelectCountry(country.getName(), country.getCode());
		}
	}
}
