/*
 * A ranking entry that is a Lombok data class, an Android Parcelable so it can be passed between
 * components, and a MultiItemEntity whose itemType picks the row layout. The Parcel constructor
 * and writeToParcel form a pair that must stay in step.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * 房间贡献榜 / 魅力榜上的一个用户：排名、金币数、与上一名的差距（diffValue），以及资料和贵族装扮。
 * hide 为隐身（神秘人），emptyBean 为占位的空行，itemType 2 为贵族样式的行。
 */
@Data
public class RoomContributeUserInfo implements Parcelable, MultiItemEntity {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int ranking;
    private int goldAmount;
    private int diffValue;
    private String experUrl;
    private String badge;
    private String micDecorate;
    private boolean hide;
    private boolean emptyBean;
    /**
     * The getItemType that Lombok generates is what satisfies MultiItemEntity.
     */
    private int itemType;

    public RoomContributeUserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on only one side shifts every later value and corrupts the object.
     */
    protected RoomContributeUserInfo(Parcel in) {
        uid = in.readLong();
        erbanNo = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        ranking = in.readInt();
        goldAmount = in.readInt();
        diffValue = in.readInt();
        experUrl = in.readString();
        badge = in.readString();
        micDecorate = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        hide = in.readByte() != 0;
        emptyBean = in.readByte() != 0;
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(erbanNo);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(ranking);
        dest.writeInt(goldAmount);
        dest.writeInt(diffValue);
        dest.writeString(experUrl);
        dest.writeString(badge);
        dest.writeString(micDecorate);
        dest.writeByte((byte) (hide ? 1 : 0));
        dest.writeByte((byte) (emptyBean ? 1 : 0));
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The Parcelable framework rebuilds instances through a public static field named CREATOR.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<RoomContributeUserInfo> CREATOR = new Creator<RoomContributeUserInfo>() {
        @Override
        public RoomContributeUserInfo createFromParcel(Parcel in) {
            return new RoomContributeUserInfo(in);
        }

        @Override
        public RoomContributeUserInfo[] newArray(int size) {
            return new RoomContributeUserInfo[size];
        }
    };
}
