/*
 * Data for one banner that can travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the five fields in one fixed order, and CREATOR is the factory
 * Android calls to rebuild instances and arrays. The no-argument constructor leaves every field at
 * 0 or null.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页、搜索页的 banner：图片、名称，点击按 skipType 跳到 skipUri
 */
public class BannerInfo implements Parcelable {
    /**
     * Has no getter, yet it is still written to and read from the parcel.
     */
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;

    public BannerInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, string, string, int, string); changing
     * either side alone shifts every later field.
     */
    protected BannerInfo(Parcel in) {
        bannerId = in.readInt();
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bannerId);
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }
}
