/*
 * A Parcel creator for Image that hands the whole Parcel to an Image constructor, which does all
 * the reading.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.bean.Image;

public class ImageCreator implements Parcelable.Creator<Image> {

	@Override
	public Image createFromParcel(Parcel in) {
		return new Image(in);
	}

	@Override
	public Image[] newArray(int size) {
		return new Image[size];
	}

}
