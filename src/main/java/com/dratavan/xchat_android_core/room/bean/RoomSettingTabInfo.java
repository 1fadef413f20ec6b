/*
 * Describes a room tab (id, name, images, order, type and two flags) that can be passed between
 * Android components as a Parcelable, plus two static factories that return hard-coded tab lists.
 * Lombok @Data adds the field accessors, while toString is written out by hand.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class RoomSettingTabInfo implements Parcelable {

    private int id;
    private String name;
    private String pict;
    private String icon;
    private int seq;
    private int type;
    private boolean status;
    private boolean istop;
    private long createTime;

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, name, pict, seq, type,
     * status, istop, createTime); a change to one side must be made to the other, or later fields
     * are read from the wrong bytes.
     */
    protected RoomSettingTabInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pict = in.readString();
        seq = in.readInt();
        type = in.readInt();
        // Booleans travel as one byte, written as 1 or 0 and read back as true for any nonzero
        // value.
        status = in.readByte() != 0;
        istop = in.readByte() != 0;
        createTime = in.readLong();
    }

    public static final Creator<RoomSettingTabInfo> CREATOR = new Creator<RoomSettingTabInfo>() {
        @Override
        public RoomSettingTabInfo createFromParcel(Parcel in) {
            return new RoomSettingTabInfo(in);
        }

        @Override
        public RoomSettingTabInfo[] newArray(int size) {
            return new RoomSettingTabInfo[size];
        }
    };

    public RoomSettingTabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Delegates id and name to the two-argument constructor, then stores the third argument in
     * icon.
     */
    public RoomSettingTabInfo(int id, String name, String pict) {
        this(id,name);
        this.icon = pict;
    }

    /**
     * Builds a new list on each call, holding a single tab with id 16, so callers may change the
     * result freely.
     */
    public static List<RoomSettingTabInfo> getTabCheckVersion(){
        List<RoomSettingTabInfo> roomTabs = new ArrayList<>();
        roomTabs.add(new RoomSettingTabInfo(16, "邂逅","https://img.static.example/xiehou_tag_icon.png"));
        return roomTabs;
    }


    /**
     * Returns a fresh list of six tabs in a fixed order by id: 14, 16, 12, 13, 11, then 5.
     */
    public static List<RoomSettingTabInfo> getMsTabDefaultList(){
        List<RoomSettingTabInfo> roomTabs = new ArrayList<>();
        roomTabs.add(new RoomSettingTabInfo(14, "新秀","https://img.static.example/xinxiu_tag_icon.png"));
        roomTabs.add(new RoomSettingTabInfo(16, "邂逅","https://img.static.example/xiehou_tag_icon.png"));
        roomTabs.add(new RoomSettingTabInfo(12, "交友","https://img.static.example/jiaoyou_tag_icon.png"));
        roomTabs.add(new RoomSettingTabInfo(13, "娱乐","https://img.static.example/yule_tag_icon.png"));
        roomTabs.add(new RoomSettingTabInfo(11, "音乐","https://img.static.example/yinyue_tag_icon.png"));
        roomTabs.add(new RoomSettingTabInfo(5, "电台","https://img.static.example/diantai_tag_icon.png"));
        return roomTabs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pict);
        dest.writeInt(seq);
        dest.writeInt(type);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeByte((byte) (istop ? 1 : 0));
        dest.writeLong(createTime);
    }

    @Override
    public String toString() {
        // Prints only name; for example, a tab named x gives TabInfo{name='x'}.
        return "TabInfo{" +
                "name='" + name + '\'' +
                '}';
    }
}
