/*
 * Describes one quick-entrance panel, where skipType picks how skipUrl is opened: as an app, a
 * chat room or an H5 page. It can be passed in a Parcel. writeToParcel writes the six fields in
 * the order the protected Parcel constructor reads them, and CREATOR sends each incoming Parcel to
 * that constructor.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class QuickEntranceInfo implements Parcelable, Serializable {
    //打开App
    public static transient final int SKIP_TYP_APP = 1;
    //跳转房间
    public static transient final int SKIP_TYP_CHAT_ROOM = 2;
    //加载H5
    public static transient final int SKIP_TYP_H5 = 3;
    private String panelId;
    private String panelName;
    /**
     * Meant to hold one of the SKIP_TYP_ constants, but nothing here checks the value.
     */
    private int skipType;
    private String skipUrl;
    private String panelPic;
    private int seqNo;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    protected QuickEntranceInfo(Parcel in) {
        panelId = in.readString();
        panelName = in.readString();
        skipType = in.readInt();
        skipUrl = in.readString();
        panelPic = in.readString();
        seqNo = in.readInt();
    }

    public static final Creator<QuickEntranceInfo> CREATOR = new Creator<QuickEntranceInfo>() {
        @Override
        public QuickEntranceInfo createFromParcel(Parcel in) {
            return new QuickEntranceInfo(in);
        }

        @Override
        public QuickEntranceInfo[] newArray(int size) {
            return new QuickEntranceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field is written as null and reads back as null.
        dest.writeString(panelId);
        dest.writeString(panelName);
        dest.writeInt(skipType);
        dest.writeString(skipUrl);
        dest.writeString(panelPic);
        dest.writeInt(seqNo);
    }
}
