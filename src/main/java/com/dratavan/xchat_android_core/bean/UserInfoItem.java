/*
 * Wraps one row of a multi-type list. itemType selects the row layout through MultiItemEntity,
 * data carries an optional Serializable payload, and tag holds an extra int. The row can be passed
 * between Android components as a Parcelable: writeToParcel writes itemType, data and tag in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.dratavan.xchat_android_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfoItem<T extends Serializable> implements MultiItemEntity, Parcelable, Serializable {


    /**
     * These are the row type codes stored in itemType; the codes shown here run from 0 to 18, and
     * 16 is not used.
     */
    public static final transient int TYPE_NONE = 0;
    //分隔线
    public static final transient int TYPE_DIV = 1;
    //标题
    public static final transient int TYPE_TITLE = 2;
    //魔法
    public static final transient int TYPE_MAGIC_ITEMS = 3;
    public static final transient int TYPE_RADISH_ITEMS = 4;
    //礼物项
    public static final transient int TYPE_GIFT_ITEM = 5;
    //礼物空项
    public static final transient int TYPE_GIFT_EMPTY = 6;
    public static final transient int TYPE_CAR_ITEM = 7;
    public static final transient int TYPE_CAR_BUTTON = 8;
    public static final transient int TYPE_CAR_EMPTY = 9;


    public static final transient int TYPE_DES_PHOTO = 10;
    public static final transient int TYPE_DES_PERSONAL = 11;
    public static final transient int TYPE_DES_VOICE = 12;
    public static final transient int TYPE_DES_FAMILY = 13;
    public static final transient int TYPE_DES_HALL = 14;
    public static final transient int TYPE_DES_GAME = 15;
    public static final transient int TYPE_DES_JOIN_WORLDS = 17;
    public static final transient int TYPE_DES_MY_GUILD = 18;


    private int itemType;
    private int tag;
    /**
     * 数据源
     */
    private T data;

    /**
     * Builds a row with no payload by passing null data to the two-argument constructor.
     */
    public UserInfoItem(int itemType) {
        this(itemType, null);
    }

    public UserInfoItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: itemType, then data, then tag.
     * Changing the order on only one side would misread the parcel. The cast to T is unchecked.
     */
    protected UserInfoItem(Parcel in) {
        itemType = in.readInt();
        data = (T) in.readSerializable();
        tag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeSerializable(data);
        dest.writeInt(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates items from a Parcel through the protected constructor; because the type is raw,
     * the payload's generic type is not checked when an item is restored.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel in) {
            return new UserInfoItem(in);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
}
