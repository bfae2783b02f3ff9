/*
 * Parcelable.Creator that rebuilds DrawerLayout.SavedState through its Parcel constructor and
 * allocates typed arrays, both of which Android uses when restoring saved view state.
 */
package app.ui.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.ui.widget.DrawerLayout;

/** Creator */
public class DrawerSavedStateCreator implements Parcelable.Creator<DrawerLayout.SavedState> {
    @Override
    public DrawerLayout.SavedState createFromParcel(Parcel in) {
        return new DrawerLayout.SavedState(in);
    }

    @Override
    public DrawerLayout.SavedState[] newArray(int size) {
        return new DrawerLayout.SavedState[size];
    }
}
