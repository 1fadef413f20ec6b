/*
 * Wraps one entry of a home list: an itemType code that a multi-type adapter reads through
 * getItemType to pick a row layout, an optional Serializable payload, and display flags. An item
 * can cross Android process or component boundaries as a Parcelable, where the payload travels
 * through Java serialization, and the whole item is itself Serializable.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeItem<T extends Serializable> implements MultiItemEntity, Parcelable, Serializable {

    public static final transient int TYPE_RECOMMEND = 1;
    public static final transient int TYPE_CONFIG = 3;
    public static final transient int TYPE_BANNER = 4;
    public static final transient int TYPE_TWO_LINES = 5;
    public static final transient int TYPE_MAKE_FRIENDS = 7;
    public static final transient int TYPE_TOP_MESSAGE = 8;
    public static final transient int TYPE_KTV = 9;

    public static final transient int TYPE_MONSTER = -10;
    public static final transient int TYPE_HALL = -20;

    public static final transient int TYPE_DIV_1 = -100;
    public static final transient int TYPE_DIV_2 = -102;
    public static final transient int TYPE_SQUARE_PIC = 21;
    public static final transient int TYPE_LINEAR_LITTLE_PIC = 22;
    public static final transient int TYPE_SQUARE_EMPTY = 23;
    public static final transient int TYPE_BLOCK_TITLE = 24;
    public static final transient int TYPE_BLOCK_SINGLE = 25;

    public static final transient int TYPE_BANNER_NO_TOP_BG = 26;
    public static final transient int TYPE_USER_LINEAR = 27;
    public static final transient int TYPE_DOUBLE_SQUARE_EMPTY = 28;
    public static final transient int TYPE_DOUBLE_SQUARE_PARTY_OTHER_TAB = 29;


    private int itemType;
    private T data;

    private int dividerDesc;
    private boolean isShowRankHalfIcon;
    private boolean isHotItem;

    /**
     * Builds an item with no payload, so data stays null and isHotItem is false.
     */
    public HomeItem(int itemType) {
        this(itemType, null);
    }

    public HomeItem(int itemType, T data) {
        this(itemType, data, false);

    }

    public HomeItem(int itemType, T data, boolean isHotItem) {
        this.itemType = itemType;
        this.data = data;
        // Every constructor path ends here, so a new item always starts with dividerDesc at -3 and
        // isShowRankHalfIcon false.
        this.dividerDesc = -3;
        this.isHotItem = isHotItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        // The payload and everything it references must be Serializable at runtime, or writing the
        // parcel throws; a null payload is allowed.
        dest.writeSerializable(this.data);
        dest.writeInt(this.dividerDesc);
        dest.writeByte((byte) (this.isHotItem ? 1 : 0));
        dest.writeByte((byte) (this.isShowRankHalfIcon ? 1 : 0));
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them: itemType, data, dividerDesc,
     * isHotItem, isShowRankHalfIcon. Adding or reordering a field on one side without the other
     * misreads every later value.
     */
    protected HomeItem(Parcel in) {
        this.itemType = in.readInt();
        // Unchecked cast: whatever type was serialized comes back as T, and a mismatch shows up
        // only where the caller uses the data.
        this.data = (T) in.readSerializable();
        this.dividerDesc = in.readInt();
        this.isHotItem = in.readByte() != 0;
        this.isShowRankHalfIcon = in.readByte() != 0;
    }

    /**
     * Declared with the raw type, so items rebuilt from a parcel carry no generic type
     * information.
     */
    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel source) {
            return new HomeItem(source);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    public T getData() {
        return data;
    }

    public int getDividerDesc() {
        return dividerDesc;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isHotItem() {
        return isHotItem;
    }

    public boolean isShowRankHalfIcon() {
        return isShowRankHalfIcon;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDividerDesc(int dividerDesc) {
        this.dividerDesc = dividerDesc;
    }

    public void setHotItem(boolean hotItem) {
        isHotItem = hotItem;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setShowRankHalfIcon(boolean showRankHalfIcon) {
        isShowRankHalfIcon = showRankHalfIcon;
    }
}
