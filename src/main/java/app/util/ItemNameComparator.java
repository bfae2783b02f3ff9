package app.util;

import java.util.Comparator;

import app.country.Country;

/**
 * Ascending order by the natural compareTo of getName(); throws if lhs.getName() returns null.
 */
public class ItemNameComparator implements Comparator<Country> {

	@Override
	public int compare(Country lhs, Country rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}

}
