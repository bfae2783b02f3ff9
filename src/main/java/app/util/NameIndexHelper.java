/*
 * Builds the index one name at a time through record. The TreeMap keeps the letter keys in sorted
 * order, and each list keeps its names in the order they were recorded.
 */
package app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Letter index of names: each recorded name is kept under the upper-cased first letter of the
 * name, or under "#" when it does not start with a letter.
 */
public class NameIndexHelper {
	public final Context context;
	public final Map<String, List<String>> namesByLetter = new TreeMap<String, List<String>>();

	public NameIndexHelper(Context context) {
		this.context = context;
	}

	public void record(String name) {
		String letter = "#";
		// Null and empty names are filed under "#" and still added, so a list can hold a null
		// entry.
		if (name != null && name.length() > 0 && Character.isLetter(name.charAt(0))) {
			// Upper-cased in the default locale; for example "anna" goes under "A".
			letter = name.substring(0, 1).toUpperCase();
		}
		List<String> names = namesByLetter.get(letter);
		if (names == null) {
			names = new ArrayList<String>();
			namesByLetter.put(letter, names);
		}
		names.add(name);
	}
}
