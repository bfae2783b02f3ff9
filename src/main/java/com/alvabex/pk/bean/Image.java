/*
 * Parcelable reference to an image: its URL, pixel size and GIF flag. The Parcel constructor reads
 * back the same four values in the order writeToParcel writes them.
 */
package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ImageCreator;

public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new ImageCreator();
    public boolean isGif = false;
    public String imageUrl;

    public int width;
    public int height;

    public Image() {
    }

    @Override
    public String toString() {
        return "Image{" +
                "imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isGif=" + isGif +
                '}';
    }

    public Image(Parcel source) {
        imageUrl = source.readString();
        width = source.readInt();
        height = source.readInt();
        // A Parcel has no boolean read here, so the flag travels as an int. Only 1 reads as true,
        // and any other value gives false.
        isGif = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        // true is written as 1 and false as 0, which matches the read in the Parcel constructor.
        dest.writeInt(isGif ? 1 : 0);
    }


}
