/*
 * Holds the state of one chat room as a plain mutable bean that can be passed on by Java
 * serialization or by an Android Parcel. writeToParcel and the Parcel constructor cover a fixed
 * subset of fields, in one shared order. Fields outside that subset, such as worldId, token,
 * background and roomGame, keep their Java defaults after a parcel round trip. Two methods derive
 * values: getRoomTypeLable turns isPermitRoom into a display label, and isSupportType checks type
 * against three room-type codes. The nested BackgroundBean is parcelled the same way and is
 * carried in the background field.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.room.game.GameInfo;

import java.io.Serializable;

/**
 * Java serialization walks every non-static field, including roomGame and background, so it throws
 * NotSerializableException if an object that is not serializable sits in any of them.
 */
public class RoomInfo implements Parcelable, Serializable {
    /**
     * These match the limitType values listed on that field: LOCK for a password room and
     * IS_FRIEND for a friends-only room.
     */
    public static final String LOCK = "lock";
    public static final String IS_FRIEND = "isFriend";
    public static final String IS_INVITE = "isInvite";

    /**
     * These are the room-type codes stored in type, and they skip 4 and 6. isSupportType accepts
     * only HOME_PARTY, CP and BLIND_DATE.
     */
    public static final int ROOMTYPE_AUCTION = 1;//拍卖房
    public static final int ROOMTYPE_LIGHT_CHAT = 2;//心情电台
    public static final int ROOMTYPE_HOME_PARTY = 3;//同城房
    public static final int ROOMTYPE_CP = 5;//CP房
    public static final int ROOMTYPE_BLIND_DATE = 7;//相亲房

    private long uid;
    /**
     * 1:表示管理员
     */
    private int officeUser;
    private long roomId;
    public String title;
    /**
     * @see RoomInfo#ROOMTYPE_LIGHT_CHAT
     */
    private int type;
    private String roomDesc;
    private String backPic;
    private boolean valid;
    private boolean hasAnimationEffect;
    private int operatorStatus;
    private String meetingName;
    public String roomPwd;
    private String roomTag;
    private int audioQuality;
    /**
     * This boolean is separate from closeScreenFlag, and nothing in this class keeps the two in
     * step.
     */
    private boolean isCloseScreen;
    public boolean isOpenGame;
    public boolean hasDragonGame;
    public int tagId;
    public String tagPict;
    public int onlineNum;
    /**
     * This is kept as a raw byte and parcelled with writeByte, so any value from -128 to 127
     * survives unchanged. The booleans, by contrast, are reduced to 0 or 1.
     */
    private byte isRecom;
    private String avatar;
    /**
     * This is not parcelled, so after a parcel round trip it is null even though it is public and
     * set elsewhere.
     */
    public GameInfo roomGame;
    /**
     * This is not written to parcels, so only Java serialization carries it; BackgroundBean's own
     * Serializable declaration lets it be written there.
     */
    private BackgroundBean background;
    public boolean hasKTVPriv;
    public boolean isOpenKTV;
    /**
     * Like roomModeType and isRedPack, this field is not parcelled and is reset to its default on
     * the receiving side.
     */
    private String singingMusicName;
    /**
     * 密码房:limitType:lock
     * 好友房：limitType:isFriend
     */
    private String limitType;
    private int roomModeType;
    /**
     * This is 0 until it is set, and getRoomTypeLable treats 0 the same as 2.
     */
    private int isPermitRoom;//1: 牌照房， 2：普通房，3：新秀房
    private boolean showGiftValue;

    private boolean isRedPack;//是否有红包权限

    private boolean closeRedPacket; //关闭房间红包功能
    private boolean hideRedPacket; //隐藏房间红包
    private boolean openRoomPk; //房间开启PK

    private int hideFlag; // 1为开启隐身

    /**
     * 屏幕开关状态
     * 1:开启切关闭房间隐身
     * 2:开启屏幕
     * 3:关闭屏幕
     * 4:开启屏幕,隐藏礼物特效
     *
     */
    private int closeScreenFlag;
    /**
     * isPureMode is not parcelled, and neither is anything from remainderTime to bossMic or token.
     * Only introduction, nick, gender, hideFlag and closeScreenFlag from this group are written.
     */
    private boolean isPureMode; //是否是安心房
    private long remainderTime;
    private long worldId;
    private int procedure;
    public static final int PHASE_INTRODUCE = 1; //新人自我介绍阶段，节目没开始
    public static final int PHASE_SELECT = 2; //条件筛选，男嘉宾选择女嘉宾
    public static final int PHASE_PUBLISH = 3; //女嘉宾发布自己心仪的妹子申请
    public static final int PHASE_REINTRODUCE = 4; //成功配对后再次自我介绍
    public static final int PHASE_SELECT_TIMEOUT = 5; //选择超时，女嘉宾说心仪对象操作了挂麦
    /**
     * 麦位开关
     */
    private boolean leaveMode;
    private boolean closeBox;

    /**
     * bossMic：
     * 小能手麦位类开关，开启为1
     */
    private int bossMic;
    private String introduction;
    public String nick;
    public int gender;
    private String token;

    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackPic() {
        return backPic;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public int getBossMic() {
        return bossMic;
    }

    public int getCloseScreenFlag() {
        return closeScreenFlag;
    }

    public int getGender() {
        return gender;
    }

    public int getHideFlag() {
        return hideFlag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public byte getIsRecom() {
        return isRecom;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getNick() {
        return nick;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public int getProcedure() {
        return procedure;
    }

    public long getRemainderTime() {
        return remainderTime;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public GameInfo getRoomGame() {
        return roomGame;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomModeType() {
        return roomModeType;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    /**
     * Returns "牌照房" when isPermitRoom is 1 and "新秀房" when it is 3. Every other value, including 2,
     * the unset 0 and unknown codes such as 5, falls through to "普通房".
     */
    public String getRoomTypeLable() {
        if (isPermitRoom == 1) {
            return "牌照房";
        } else if (isPermitRoom == 3) {
            return "新秀房";
        }
        return "普通房";
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public long getWorldId() {
        return worldId;
    }

    public boolean isCloseBox() {
        return closeBox;
    }

    public boolean isCloseRedPacket() {
        return closeRedPacket;
    }

    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public boolean isHasDragonGame() {
        return hasDragonGame;
    }

    public boolean isHideRedPacket() {
        return hideRedPacket;
    }

    public boolean isLeaveMode() {
        return leaveMode;
    }

    public boolean isOpenGame() {
        return isOpenGame;
    }

    public boolean isOpenKTV() {
        return isOpenKTV;
    }

    public boolean isOpenRoomPk() {
        return openRoomPk;
    }

    public boolean isPureMode() {
        return isPureMode;
    }

    public boolean isRedPack() {
        return isRedPack;
    }

    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    /**
     * Returns true only when type is 3, 5 or 7. An unset type of 0, auction (1) and light chat (2)
     * all return false.
     */
    public boolean isSupportType() {
        return type == ROOMTYPE_HOME_PARTY || type == ROOMTYPE_CP || type == ROOMTYPE_BLIND_DATE;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public void setBossMic(int bossMic) {
        this.bossMic = bossMic;
    }

    public void setCloseBox(boolean closeBox) {
        this.closeBox = closeBox;
    }

    public void setCloseRedPacket(boolean closeRedPacket) {
        this.closeRedPacket = closeRedPacket;
    }

    /**
     * The parameter name differs from the field, so the bare assignment writes isCloseScreen;
     * closeScreenFlag is left unchanged.
     */
    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }

    public void setCloseScreenFlag(int closeScreenFlag) {
        this.closeScreenFlag = closeScreenFlag;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
    }

    public void setHideRedPacket(boolean hideRedPacket) {
        this.hideRedPacket = hideRedPacket;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOpenGame(boolean openGame) {
        isOpenGame = openGame;
    }

    public void setOpenKTV(boolean openKTV) {
        isOpenKTV = openKTV;
    }

    public void setOpenRoomPk(boolean openRoomPk) {
        this.openRoomPk = openRoomPk;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setProcedure(int procedure) {
        this.procedure = procedure;
    }

    public void setPureMode(boolean pureMode) {
        isPureMode = pureMode;
    }

    public void setRedPack(boolean redPack) {
        isRedPack = redPack;
    }

    public void setRemainderTime(long remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomGame(GameInfo roomGame) {
        this.roomGame = roomGame;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomModeType(int roomModeType) {
        this.roomModeType = roomModeType;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setShowGiftValue(boolean showGiftValue) {
        this.showGiftValue = showGiftValue;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    /**
     * Lists most fields for logging but leaves out others, such as nick, gender, token, worldId,
     * procedure, hideFlag and closeScreenFlag, so it does not show the full state.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                "limitType=" + limitType +
                "isOpengame=" +isOpenGame +
                "roomGame=" +roomGame+
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", isCloseScreen=" + isCloseScreen +
                ", hasDragonGame=" + hasDragonGame +
                ", meetingName='" + meetingName + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", isRecom=" + isRecom +
                ", background=" + background +
                ", hasKTVPriv=" + hasKTVPriv +
                ", isOpenKTV=" + isOpenKTV +
                ", singingMusicName='" + singingMusicName + '\'' +
                ", roomModeType=" + roomModeType +
                ", isPermitRoom=" + isPermitRoom +
                ", showGiftValue=" + showGiftValue +
                ", closeRedPacket=" + closeRedPacket +
                ", hideRedPacket=" + hideRedPacket +
                ", openRoomPk=" + openRoomPk +
                '}';
    }

    /**
     * Returns 0 because no parcelled field is a file descriptor; Android reads this bitmask to
     * look for CONTENTS_FILE_DESCRIPTOR.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 33 values in a fixed order that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a write without the same change there shifts every later
     * read onto the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.officeUser);
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.roomDesc);
        dest.writeString(this.backPic);
        // Each boolean goes out as one byte, 1 for true and 0 for false. The reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAnimationEffect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.operatorStatus);
        dest.writeString(this.meetingName);
        dest.writeString(this.roomPwd);
        dest.writeString(this.roomTag);
        dest.writeInt(this.tagId);
        dest.writeInt(this.audioQuality);
        dest.writeString(this.tagPict);
        dest.writeInt(this.onlineNum);
        // The byte is written as is, with no 0/1 mapping, and read back with readByte into the
        // same field.
        dest.writeByte(this.isRecom);
        dest.writeString(this.limitType);
        dest.writeString(this.avatar);
        dest.writeByte(this.isOpenGame ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenKTV ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasKTVPriv ? (byte) 1 : (byte) 0);
        dest.writeByte(this.closeRedPacket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideRedPacket ? (byte) 1 : (byte) 0);
        dest.writeString(this.introduction);
        dest.writeInt(this.isPermitRoom);
        dest.writeByte(this.showGiftValue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gender);
        dest.writeString(this.nick);
        dest.writeInt(this.hideFlag);
        dest.writeInt(this.closeScreenFlag);
        // This is the last entry. Any new parcelled field must be added at the same position here
        // and in the Parcel constructor.
        dest.writeByte(this.openRoomPk ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: 0, false or null. For example, isSupportType then
     * returns false and getRoomTypeLable returns "普通房".
     */
    public RoomInfo() {
    }

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote. It is protected,
     * so code outside this package and its subclasses builds instances from parcels through
     * CREATOR.
     */
    protected RoomInfo(Parcel in) {
        this.uid = in.readLong();
        this.officeUser = in.readInt();
        this.roomId = in.readLong();
        this.title = in.readString();
        this.type = in.readInt();
        this.roomDesc = in.readString();
        this.backPic = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for booleans.
        this.valid = in.readByte() != 0;
        this.hasAnimationEffect = in.readByte() != 0;
        this.operatorStatus = in.readInt();
        this.meetingName = in.readString();
        this.roomPwd = in.readString();
        this.roomTag = in.readString();
        this.tagId = in.readInt();
        this.audioQuality = in.readInt();
        this.tagPict = in.readString();
        this.onlineNum = in.readInt();
        this.isRecom = in.readByte();
        this.limitType = in.readString();
        this.avatar = in.readString();
        this.isOpenGame = in.readByte() != 0;
        this.isOpenKTV = in.readByte() != 0;
        this.hasKTVPriv = in.readByte() != 0;
        this.closeRedPacket = in.readByte() != 0;
        this.hideRedPacket = in.readByte() != 0;
        this.introduction = in.readString();
        this.isPermitRoom = in.readInt();
        this.showGiftValue = in.readByte() != 0;
        this.gender = in.readInt();
        this.nick = in.readString();
        this.hideFlag = in.readInt();
        this.closeScreenFlag = in.readInt();
        this.openRoomPk = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel RoomInfo, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which Parcel uses for
            // typed arrays.
            return new RoomInfo[size];
        }
    };

    /**
     * Background item attached to a room. It is Parcelable and Serializable, and its only constructor takes a
     * Parcel, so it has no no-arg constructor.
     */
    public static class BackgroundBean implements Parcelable, Serializable {
        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        /**
         * This is held as an int, unlike the long uid of the outer RoomInfo.
         */
        private int uid;

        public int getDays() {
            return days;
        }

        public String getEffect() {
            return effect;
        }

        public int getEnable() {
            return enable;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLabelType() {
            return labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public String getName() {
            return name;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public String getPic() {
            return pic;
        }

        public int getPrice() {
            return price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public boolean isIsFree() {
            return isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        /**
         * Includes all sixteen fields, in declaration order.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all sixteen fields in declaration order, and the constructor below reads them in
         * the same order, so the two must change together. isFree and used go out as bytes of 1 or
         * 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.pic);
            dest.writeInt(this.originalPrice);
            dest.writeInt(this.price);
            dest.writeInt(this.renewPrice);
            dest.writeString(this.effect);
            dest.writeInt(this.labelType);
            dest.writeString(this.limitDesc);
            dest.writeInt(this.days);
            dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
            dest.writeByte(this.used ? (byte) 1 : (byte) 0);
            dest.writeInt(this.enable);
            dest.writeInt(this.status);
            dest.writeInt(this.uid);
        }

        /**
         * Java deserialization of this Serializable class does not call this constructor. That
         * path sets the fields directly from the stream.
         */
        protected BackgroundBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon = in.readString();
            this.pic = in.readString();
            this.originalPrice = in.readInt();
            this.price = in.readInt();
            this.renewPrice = in.readInt();
            this.effect = in.readString();
            this.labelType = in.readInt();
            this.limitDesc = in.readString();
            this.days = in.readInt();
            this.isFree = in.readByte() != 0;
            this.used = in.readByte() != 0;
            this.enable = in.readInt();
            this.status = in.readInt();
            this.uid = in.readInt();
        }

        /**
         * Android finds this field by the name CREATOR when unparcelling a BackgroundBean,
         * including when it appears inside another parcel.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel source) {
                return new BackgroundBean(source);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };
    }
}
