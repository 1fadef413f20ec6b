/*
 * Extends the RoomInfo room model with home-list display data: a noble and a level record, a
 * badge, flags for new user and hasPrettyErbanNo, a skill tag, a hot value, an icon, a cover, a
 * gift value and a list of MicMemberInfo. It also serves as a multi-type adapter item whose layout
 * code is itemStarType, which is TYPE_GIRD, TYPE_GIRD_EMPTY or TYPE_LINEAR. It can pass through a
 * Parcel by extending RoomInfo's parcel layout with a few fields of its own.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.io.Serializable;
import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, Serializable, MultiItemEntity {

    /**
     * These five fields are public and can be set directly, bypassing the setters.
     */
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    public String badge;
    public boolean hasPrettyErbanNo;
    public boolean newUser;

    private String skillTag;
    private int hot;
    private String description;
    private String icon;
    private long erbanNo;
    private String coverImageUrl;
    private List<MicMemberInfo> micMemberInfos;
    private long giftValue;

    /**
     * Defaults to TYPE_LINEAR (3), so getItemType returns 3 unless setItemStarType is called.
     */
    private int itemStarType = TYPE_LINEAR;

    public static final int TYPE_GIRD = 1;
    public static final int TYPE_GIRD_EMPTY = 2;
    public static final int TYPE_LINEAR = 3;

    public HomeRoom() {
    }

    public String getBadge() {
        return badge;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public int getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public int getItemStarType() {
        return itemStarType;
    }

    /**
     * Returns the same value as getItemStarType, so the adapter's choice of view type follows
     * setItemStarType.
     */
    @Override
    public int getItemType() {
        return itemStarType;
    }

    public List<MicMemberInfo> getMicMemberInfos() {
        return micMemberInfos;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public String getSkillTag() {
        return skillTag;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemStarType(int itemStarType) {
        this.itemStarType = itemStarType;
    }

    public void setMicMemberInfos(List<MicMemberInfo> micMemberInfos) {
        this.micMemberInfos = micMemberInfos;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setSkillTag(String skillTag) {
        this.skillTag = skillTag;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    /**
     * Appends four fields after whatever RoomInfo writes, and the order erbanNo, badge,
     * hasPrettyErbanNo, newUser must match the Parcel constructor. Fields not written here, such
     * as skillTag, hot, micMemberInfos, nobleUsers and itemStarType, are not carried across a
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.badge);
        // Each boolean travels as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.hasPrettyErbanNo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.newUser ? (byte) 1 : (byte) 0);
    }

    /**
     * super(in) must run first so that the read position sits right after RoomInfo's data. A room
     * read this way has itemStarType reset to TYPE_LINEAR by its field initializer and its other
     * unwritten fields at their defaults.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        this.erbanNo = in.readLong();
        this.badge = in.readString();
        this.hasPrettyErbanNo = in.readByte() != 0;
        this.newUser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract, so that reading through this CREATOR yields a HomeRoom
     * rather than a plain RoomInfo.
     */
    public static final Parcelable.Creator<HomeRoom> CREATOR = new Parcelable.Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel source) {
            return new HomeRoom(source);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };
}
