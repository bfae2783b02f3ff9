package app.util;

import java.util.Comparator;

import d.a.a_2;

/**
 * Ascending order by the natural compareTo of b(); throws if lhs.b() returns null.
 */
public class ItemNameComparator implements Comparator<a_2> {

	@Override
	public int compare(a_2 lhs, a_2 rhs) {
		return lhs.b().compareTo(rhs.b());
	}

}
