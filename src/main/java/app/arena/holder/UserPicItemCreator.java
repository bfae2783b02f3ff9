/*
 * Parcelable creator for UserPicItem: createFromParcel hands the Parcel to UserPicItem's Parcel
 * constructor, and newArray returns a typed array of the requested size with null elements.
 */
package app.arena.holder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alvabex.pk.ui.adapter.viewholder.UserPicItem;

public class UserPicItemCreator implements Parcelable.Creator<UserPicItem>{

    @Override
    public UserPicItem createFromParcel(@NonNull Parcel source) {
        UserPicItem userPicItem = new UserPicItem(source);
        return userPicItem;
    }

    @NonNull
    @Override
    public UserPicItem[] newArray(int size) {
        return new UserPicItem[size];
    }
}
