/*
 * Tile for an asymmetric grid that holds its column span, row span, list index, user uid and image
 * URL. Only the two spans and the index go through the parcel: writeToParcel writes those three
 * ints, and readFromParcel reads them back in the same order. An item built by the Parcel
 * constructor therefore has a null uid and imageUrl.
 */
package com.alvabex.pk.ui.adapter.viewholder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import app.arena.holder.UserPicItemCreator;

public class UserPicItem implements AsymmetricItem {

    public static final Creator<UserPicItem> CREATOR = new
            UserPicItemCreator();
    public int columnSpan;
    public int rowSpan;
    public int index;
    public String imageUrl;
    public String uid;

    /**
     * Gives a 1x1 item with index 0. The argument is the user's uid, and imageUrl stays
     * null until setImageUrl is called.
     */
    public UserPicItem(String uid) {
        this(1, 1, 0, uid);
    }

    public UserPicItem(int columnSpan, int rowSpan, int index, String uid) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.index = index;
        this.uid = uid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public String toString() {
        // The index comes first, then rows by columns. For example, an item from UserPicItem(uid)
        // prints "0: 1x1".
        return String.format("%s: %sx%s", index, rowSpan, columnSpan);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(index);
    }

    /**
     * This is final because a constructor calls it, so a subclass cannot override it and run its
     * own code before its fields are ready.
     */
    public final void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        index = in.readInt();
    }

    public UserPicItem(Parcel in) {
        readFromParcel(in);
    }
}
