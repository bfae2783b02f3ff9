package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.bean.GiftResult;

/**
 * Rebuilds a GiftResult; three strings, then the int price, in the writer's order.
 */
public class GiftResultCreator implements Parcelable.Creator<GiftResult> {

	@Override
	public GiftResult createFromParcel(Parcel in) {
		GiftResult result = new GiftResult();
		result.setGiftId(in.readString());
		result.setGiftName(in.readString());
		result.setGiftContent(in.readString());
		result.setPrice(in.readInt());
		return result;
	}

	@Override
	public GiftResult[] newArray(int size) {
		return new GiftResult[size];
	}
}
