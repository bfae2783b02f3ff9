package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.GiftResultCreator;

/**
 * GiftResultCreator must read name, icon, url, then count, the order writeToParcel uses.
 */
public class GiftResult implements Parcelable {

    public static final Creator<GiftResult> CREATOR = new GiftResultCreator();

    public String giftName;

    public String giftIcon;

    public String giftUrl;


    /**
     * Defaults to 0 until setCount is called.
     */
    public int count;
    public GiftResult() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.giftName);
        dest.writeString(this.giftIcon);
        dest.writeString(this.giftUrl);
        dest.writeInt(this.count);
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }
}
