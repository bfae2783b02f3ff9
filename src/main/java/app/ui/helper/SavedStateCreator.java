/*
 * Rebuilds the tab strip's saved state from a Parcel through its two-argument constructor and
 * makes typed arrays of it, as Parcelable needs.
 */
package app.ui.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.ui.widget.PagerSlidingTabStrip;

public class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {
	@Override
	public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
		return new PagerSlidingTabStrip.SavedState(in, null);
	}

	@Override
	public PagerSlidingTabStrip.SavedState[] newArray(int size) {
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
