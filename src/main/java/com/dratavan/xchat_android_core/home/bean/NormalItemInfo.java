/*
 * Holds one home list item at a given position and row, marked TOP or BOTTOM in type, and
 * optionally wrapping a HomeRoom. It can be passed in a Parcel. writeToParcel and the protected
 * Parcel constructor handle the same six fields in the same order, and CREATOR sends each incoming
 * Parcel to that constructor.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class NormalItemInfo implements Parcelable ,Serializable {
    //上面
    public static transient final int TOP = 1;
    //下面
    public static transient final int BOTTOM = 2;
    private int position;
    //1在上面,2在下面
    private int type;
    private String icon;
    private String title;
    private HomeRoom homeRoom;
    //属于第几行的数据
    private int row;
    public NormalItemInfo(){}
    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the same order the Parcel constructor reads. row is written last, after
        // homeRoom.
        dest.writeInt(this.position);
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeParcelable(this.homeRoom, flags);
        dest.writeInt(this.row);
    }
    protected NormalItemInfo(Parcel in) {
        this.position = in.readInt();
        this.type = in.readInt();
        this.icon = in.readString();
        this.title = in.readString();
        // Uses HomeRoom's class loader to rebuild the nested Parcelable. A homeRoom written as
        // null reads back as null.
        this.homeRoom = in.readParcelable(HomeRoom.class.getClassLoader());
        this.row = in.readInt();
    }
    public static final Creator<NormalItemInfo> CREATOR = new Creator<NormalItemInfo>() {
        @Override
        public NormalItemInfo createFromParcel(Parcel source) {
            return new NormalItemInfo(source);
        }

        @Override
        public NormalItemInfo[] newArray(int size) {
            return new NormalItemInfo[size];
        }
    };
}
