/*
 * Parcelable holder for one gift's id, name, content and price. writeToParcel writes these four
 * fields, and GiftResultCreator rebuilds the object from them.
 */
package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.GiftResultCreator;

/**
 * GiftResultCreator must read id, name, content, then price, the order writeToParcel uses.
 */
public class GiftResult implements Parcelable {

    /**
     * Android calls this creator to turn a Parcel back into a GiftResult.
     */
    public static final Creator<GiftResult> CREATOR = new GiftResultCreator();

    public String giftId;

    public String giftName;

    public String giftContent;


    /**
     * Defaults to 0 until setPrice is called.
     */
    public int price;
    /**
     * The strings stay null until their setters run. writeString accepts null, so an unset gift
     * still parcels.
     */
    public GiftResult() {
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.giftContent);
        dest.writeInt(this.price);
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }
}
