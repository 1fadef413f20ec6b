/*
 * Mutable data holders describe a home listing as a three-level tree. GameHomeInfo keeps a list of
 * RoomVosBean sections, each section keeps a list of DataBean entries, and each entry may point to
 * one RoomGameBean. Every accessor only reads or writes its field: nothing validates, copies,
 * sorts or derives a value. A list handed to a setter is the same list the getter later returns,
 * so later edits to it show through. No constructor is declared, so each class has the implicit
 * no-argument one and every field starts at its default: 0 for int, false for boolean, and null
 * for strings, lists and the nested bean. The nested classes are static, so an entry holds no
 * reference back to its section or to the outer object.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

public class GameHomeInfo {



    /**
     * Stays null until setRoomVos is called, so code that iterates getRoomVos() has to handle null
     * as well as an empty list.
     */
    private List<RoomVosBean> roomVos;

    /**
     * Returns the stored list itself, not a copy, so adding or removing sections through it
     * changes this object's contents.
     */
    public List<RoomVosBean> getRoomVos() {
        return roomVos;
    }

    /**
     * Keeps the reference exactly as given. Passing null clears the sections, and no check is made
     * for duplicate or out-of-order sections.
     */
    public void setRoomVos(List<RoomVosBean> roomVos) {
        this.roomVos = roomVos;
    }

    /**
     * One section of the listing. Sections keep the order of the list the setter received; seqNo
     * is only stored and is never used here to reorder them.
     */
    public static class RoomVosBean {

        private int moduleId;
        private int seqNo;
        /**
         * title and type here belong to the section and are independent of the same-named fields
         * in DataBean, so changing one never touches the other.
         */
        private String title;
        private int type;

        /**
         * Entries of this section. It is null until setData runs, and the getter and setter share
         * the list reference rather than copying it.
         */
        private List<DataBean> data;

        /**
         * Returns the shared list, or null if setData was never called.
         */
        public List<DataBean> getData() {
            return data;
        }

        public int getModuleId() {
            return moduleId;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One listed entry made of flat stored values. isPermitRoom and isRecom are declared int
         * rather than boolean, so any int, not only 0 or 1, can be stored and read back unchanged.
         */
        public static class DataBean {

            private int abChannelType;
            private int audioQuality;
            private String avatar;
            private String backPic;
            private String badge;
            private int calcSumDataIndex;
            /**
             * Counters are plain ints. Nothing here keeps them non-negative or consistent with
             * each other, and an unset counter reads as 0.
             */
            private int count;
            private int erbanNo;
            private int gender;
            private boolean hasAnimationEffect;
            private boolean hasDragonGame;
            private boolean hasKTVPriv;
            /**
             * Boolean fields default to false, so an entry built without these values reads as
             * every flag off.
             */
            private boolean isCloseScreen;
            private boolean isExceptionClose;
            private boolean isOpenGame;
            private boolean isOpenKTV;
            private int isPermitRoom;
            private boolean isPureMode;
            private int isRecom;
            private String limitType;
            private String meetingName;
            private String nick;
            private int officeUser;
            private int onlineNum;
            /**
             * Kept as raw text with no parsing or format check.
             */
            private String openTime;
            private int operatorStatus;
            private int recomSeq;
            private String roomDesc;
            /**
             * Nested record for this entry. It is null unless setRoomGame is called, so code
             * reading through getRoomGame() has to check it before use.
             */
            private RoomGameBean roomGame;
            /**
             * roomId and uid here are separate fields from those of the same names in
             * RoomGameBean, and nothing keeps the two pairs in step.
             */
            private int roomId;
            private int roomModeType;
            private String roomPwd;
            private String roomTag;
            private int tagId;
            private String tagPict;
            private String title;
            private int type;
            private int uid;
            private boolean valid;

            public int getAbChannelType() {
                return abChannelType;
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

            public String getBadge() {
                return badge;
            }

            public int getCalcSumDataIndex() {
                return calcSumDataIndex;
            }

            public int getCount() {
                return count;
            }

            public int getErbanNo() {
                return erbanNo;
            }

            public int getGender() {
                return gender;
            }

            /**
             * Uses the get prefix because the field is an int, unlike the boolean isX fields
             * further down, whose getters use the is prefix.
             */
            public int getIsPermitRoom() {
                return isPermitRoom;
            }

            public int getIsRecom() {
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

            public String getOpenTime() {
                return openTime;
            }

            public int getOperatorStatus() {
                return operatorStatus;
            }

            public int getRecomSeq() {
                return recomSeq;
            }

            public String getRoomDesc() {
                return roomDesc;
            }

            public RoomGameBean getRoomGame() {
                return roomGame;
            }

            public int getRoomId() {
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

            public int getTagId() {
                return tagId;
            }

            public String getTagPict() {
                return tagPict;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public boolean isHasAnimationEffect() {
                return hasAnimationEffect;
            }

            public boolean isHasDragonGame() {
                return hasDragonGame;
            }

            public boolean isHasKTVPriv() {
                return hasKTVPriv;
            }

            /**
             * For a boolean field already named isCloseScreen the getter becomes isIsCloseScreen.
             * Under JavaBeans naming the property it exposes is still isCloseScreen, which matches
             * setIsCloseScreen, so renaming only one accessor of the pair would split the property
             * in two. The other isIs getters follow the same pattern.
             */
            public boolean isIsCloseScreen() {
                return isCloseScreen;
            }

            public boolean isIsExceptionClose() {
                return isExceptionClose;
            }

            public boolean isIsOpenGame() {
                return isOpenGame;
            }

            public boolean isIsOpenKTV() {
                return isOpenKTV;
            }

            public boolean isIsPureMode() {
                return isPureMode;
            }

            /**
             * valid is the only boolean field without an is or has prefix in its name, so its
             * getter is plain isValid.
             */
            public boolean isValid() {
                return valid;
            }

            /**
             * Setters from here on store the argument unchanged. None of them rejects negative or
             * out-of-range numbers, so an explicit 0 cannot be told apart from a field that was
             * never set.
             */
            public void setAbChannelType(int abChannelType) {
                this.abChannelType = abChannelType;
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

            public void setBadge(String badge) {
                this.badge = badge;
            }

            public void setCalcSumDataIndex(int calcSumDataIndex) {
                this.calcSumDataIndex = calcSumDataIndex;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setErbanNo(int erbanNo) {
                this.erbanNo = erbanNo;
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

            public void setHasKTVPriv(boolean hasKTVPriv) {
                this.hasKTVPriv = hasKTVPriv;
            }

            public void setIsCloseScreen(boolean isCloseScreen) {
                this.isCloseScreen = isCloseScreen;
            }

            public void setIsExceptionClose(boolean isExceptionClose) {
                this.isExceptionClose = isExceptionClose;
            }

            public void setIsOpenGame(boolean isOpenGame) {
                this.isOpenGame = isOpenGame;
            }

            public void setIsOpenKTV(boolean isOpenKTV) {
                this.isOpenKTV = isOpenKTV;
            }

            public void setIsPermitRoom(int isPermitRoom) {
                this.isPermitRoom = isPermitRoom;
            }

            public void setIsPureMode(boolean isPureMode) {
                this.isPureMode = isPureMode;
            }

            public void setIsRecom(int isRecom) {
                this.isRecom = isRecom;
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

            public void setOpenTime(String openTime) {
                this.openTime = openTime;
            }

            public void setOperatorStatus(int operatorStatus) {
                this.operatorStatus = operatorStatus;
            }

            public void setRecomSeq(int recomSeq) {
                this.recomSeq = recomSeq;
            }

            public void setRoomDesc(String roomDesc) {
                this.roomDesc = roomDesc;
            }

            /**
             * Stores the reference, so later changes to the passed RoomGameBean are visible
             * through this entry. Passing null detaches it.
             */
            public void setRoomGame(RoomGameBean roomGame) {
                this.roomGame = roomGame;
            }

            public void setRoomId(int roomId) {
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

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setTagPict(String tagPict) {
                this.tagPict = tagPict;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            /**
             * Plain record hung under one DataBean. It has no link back to that entry, and its
             * roomId is never checked against the entry's roomId.
             */
            public static class RoomGameBean {

                /**
                 * createTime and updateTime are kept as strings, with no parsing and no check that
                 * one comes before the other.
                 */
                private String createTime;
                private String gameId;
                private String gameName;
                private int roomId;
                private int startUid;
                /**
                 * status is a bare int. No set of allowed values is defined here, so the setter
                 * accepts any number.
                 */
                private int status;
                private int uid;
                private String updateTime;

                public String getCreateTime() {
                    return createTime;
                }

                public String getGameId() {
                    return gameId;
                }

                public String getGameName() {
                    return gameName;
                }

                public int getRoomId() {
                    return roomId;
                }

                public int getStartUid() {
                    return startUid;
                }

                public int getStatus() {
                    return status;
                }

                public int getUid() {
                    return uid;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setGameId(String gameId) {
                    this.gameId = gameId;
                }

                public void setGameName(String gameName) {
                    this.gameName = gameName;
                }

                public void setRoomId(int roomId) {
                    this.roomId = roomId;
                }

                public void setStartUid(int startUid) {
                    this.startUid = startUid;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
