/*
 * Parcelable record of four room fields: nick, uid, erbanNo and avatar. The Parcel constructor and
 * writeToParcel move them in the same order, and CREATOR lets Android rebuild instances, including
 * when nested inside RoomContributeDataInfo. equals and hashCode cover all four fields, comparing
 * the strings null-safely.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomContributeRoomInfo implements Parcelable {
    private String nick;
    /**
     * uid and erbanNo are int, so values above Integer.MAX_VALUE cannot be held here.
     */
    private int    uid;
    private int    erbanNo;
    private String avatar;

    public RoomContributeRoomInfo() {
    }

    public RoomContributeRoomInfo(String nick, int uid, int erbanNo, String avatar) {
        this.nick = nick;
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.avatar = avatar;
    }

    /**
     * Must read in the order writeToParcel writes: a string, two ints, a string. Swapping the two
     * int reads would silently swap uid and erbanNo, because both have the same type.
     */
    protected RoomContributeRoomInfo(Parcel in) {
        nick = in.readString();
        uid = in.readInt();
        erbanNo = in.readInt();
        avatar = in.readString();
    }

    public static final Creator<RoomContributeRoomInfo> CREATOR = new Creator<RoomContributeRoomInfo>() {
        @Override
        public RoomContributeRoomInfo createFromParcel(Parcel in) {
            return new RoomContributeRoomInfo(in);
        }

        @Override
        public RoomContributeRoomInfo[] newArray(int size) {
            return new RoomContributeRoomInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomContributeRoomInfo)) return false;

        RoomContributeRoomInfo that = (RoomContributeRoomInfo) o;

        // The primitive ints are compared first, then the strings null-safely: both null match,
        // one null does not.
        if (getUid() != that.getUid()) return false;
        if (getErbanNo() != that.getErbanNo()) return false;
        if (getNick() != null ? !getNick().equals(that.getNick()) : that.getNick() != null)
            return false;
        return getAvatar() != null ? getAvatar().equals(that.getAvatar()) : that.getAvatar() == null;
    }

    @Override
    public int hashCode() {
        // Combines nick, uid, erbanNo and avatar with the 31 multiplier; a null string adds 0.
        // Example: nick null, uid 1, erbanNo 2 and avatar null give ((0*31+1)*31+2)*31+0 = 1023.
        int result = getNick()
                != null ? getNick().hashCode() : 0;
        result = 31 * result + getUid();
        result = 31 * result + getErbanNo();
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RoomContributeRoomInfo{" +
                "nick='" + nick + '\'' +
                ", uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so a null nick or avatar
        // survives the round trip.
        dest.writeString(nick);
        dest.writeInt(uid);
        dest.writeInt(erbanNo);
        dest.writeString(avatar);
    }

}
