/*
 * Holds a user's profile as the user endpoints return it, plus nested beans for privacy and notice
 * switches, a nameplate and a skill tag. Most fields have getters only; a few, such as nick,
 * avatar and the parent-mode flags, also have setters. removeWorld edits the joined-world list in
 * place. toMap writes the new-user and official flags, and the official name and icon, into an IM
 * extension map under the key constants, so the other side reads them back with the same keys.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户资料（/user/info/get 等接口的 data）
 */
public class UserInfo implements Serializable {

    /**
     * 放进 IM 扩展字段里的 key，对方用同样的 key 读出来
     */
    public static final String IS_NEW_USER = "is_new_user";
    /**
     * toMap always writes the two flag keys, but writes the oac name and icon keys only when the
     * value is non-null.
     */
    public static final String IS_OFFICIAL = "is_official";
    public static final String OAC_NAME = "oac_name";
    public static final String OAC_ICON = "oac_icon";

    private long uid;

    /**
     * 平台号（展示给用户的 ID）
     */
    private long erbanNo;

    private boolean hasPrettyErbanNo;

    private String nick;

    private String avatar;

    /**
     * 1 男，2 女
     */
    private int gender;

    /**
     * 生日，毫秒
     */
    private long birth;

    /**
     * 生日，yyyy-MM-dd
     */
    private String birthStr;

    /**
     * Age as the server sends it; nothing in this class derives it from birth or birthStr.
     */
    private int age;

    private String phone;

    private String userDesc;

    private String signture;

    private String region;

    private String userVoice;

    /**
     * 声音时长，秒
     */
    private int voiceDura;

    private int fansNum;

    private int followNum;

    private int dynamicNum;

    private String familyId;

    private long hallId;

    private int groupType;

    private int platformRole;

    private String vipIcon;

    private String attestationBackPic;

    /**
     * 官方账号的名称和图标
     */
    private String oacName;

    /**
     * Neither oac field has a getter; toMap reads them straight from the argument's fields.
     */
    private String oacIcon;

    private boolean bindPhone;

    private boolean bindPaymentPwd;

    private boolean bindPasswd;

    private boolean certified;

    private boolean parentMode;

    private boolean hasSetParentPwd;

    private boolean online;

    private boolean superAdmin;

    /**
     * newUser and official travel to chat partners through toMap, under IS_NEW_USER and
     * IS_OFFICIAL.
     */
    private boolean newUser;

    private boolean official;

    /**
     * Two separate NobleInfo fields with their own getters; nothing here links them or prefers
     * one, so readers pick whichever their endpoint fills.
     */
    private NobleInfo nobleInfo;

    private NobleInfo nobleUsers;

    private UserLevelVo userLevelVo;

    /**
     * Not initialized here, so it is null until the json fills it.
     */
    private List<UserPhoto> privatePhoto;

    private NamePlate nameplate;

    private HeadWearInfo userHeadwear;

    private CarInfo carInfo;

    /**
     * userExpand has the type Location, the nested class holding the privacy and notification
     * switches.
     */
    private Location userExpand;

    private UserInfoSkillVo userInfoSkillVo;

    /**
     * Declared as ArrayList and not initialized, so removeWorld must handle null. The getter
     * returns this same list, so edits made through it change this user.
     */
    private ArrayList<JoinWorldInfo> joinWorlds;

    private ArrayList<String> tagList;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getSignture() {
        return signture;
    }

    public String getRegion() {
        return region;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public String getFamilyId() {
        return familyId;
    }

    public long getHallId() {
        return hallId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getPlatformRole() {
        return platformRole;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getAttestationBackPic() {
        return attestationBackPic;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindPaymentPwd() {
        return bindPaymentPwd;
    }

    public boolean isBindPasswd() {
        return bindPasswd;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isParentMode() {
        return parentMode;
    }

    public void setParentMode(boolean parentMode) {
        this.parentMode = parentMode;
    }

    public void setHasSetParentPwd(boolean hasSetParentPwd) {
        this.hasSetParentPwd = hasSetParentPwd;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isOfficial() {
        return official;
    }

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public List<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public NamePlate getNameplate() {
        return nameplate;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public Location getUserExpand() {
        return userExpand;
    }

    public UserInfoSkillVo getUserInfoSkillVo() {
        return userInfoSkillVo;
    }

    public ArrayList<JoinWorldInfo> getJoinWorlds() {
        return joinWorlds;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    /**
     * 退出小世界后从已加入列表中去掉
     */
    public void removeWorld(long worldId) {
        // No joined worlds have been filled in, so there is nothing to remove.
        if (joinWorlds == null) {
            return;
        }
        // Uses an explicit Iterator so entries can be removed while walking. Removing through the
        // list inside a for-each loop would throw ConcurrentModificationException.
        Iterator<JoinWorldInfo> iterator = joinWorlds.iterator();
        while (iterator.hasNext()) {
            // Every entry with this id is removed, not just the first; for example, ids [3, 5, 3]
            // with worldId 3 leave [5].
            if (iterator.next().getWorldId() == worldId) {
                iterator.remove();
            }
        }
    }

    /**
     * 把新用户、官方账号的标记放进 IM 扩展字段
     *
     * @param map 为 null 时新建
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        // A null map gets a fresh HashMap. A given map is filled in place, existing values under
        // these keys are overwritten, and the same object is returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // Reads the flags from the userInfo argument, not from this object. For example, a new,
        // non-official user with no oac values yields {is_new_user=true, is_official=false}.
        map.put(IS_NEW_USER, userInfo.isNewUser());
        map.put(IS_OFFICIAL, userInfo.isOfficial());
        // A null name or icon is skipped rather than stored, so a value already under that key in
        // a passed-in map stays.
        if (userInfo.oacName != null) {
            map.put(OAC_NAME, userInfo.oacName);
        }
        if (userInfo.oacIcon != null) {
            map.put(OAC_ICON, userInfo.oacIcon);
        }
        return map;
    }

    /**
     * 用户的隐私和通知设置
     */
    public static class Location implements Serializable {

        private boolean showLocation;

        private boolean showAge;

        private boolean matchChat;

        private boolean personalSwitch;

        private boolean sysMsgNotify;

        private boolean interactiveMsgNotify;

        public boolean isShowLocation() {
            return showLocation;
        }

        public boolean isShowAge() {
            return showAge;
        }

        public boolean isMatchChat() {
            return matchChat;
        }

        public boolean isPersonalSwitch() {
            return personalSwitch;
        }

        public boolean isSysMsgNotify() {
            return sysMsgNotify;
        }

        /**
         * Only the two message-notice switches can be set on this object; the other four have
         * getters only.
         */
        public void setSysMsgNotify(boolean sysMsgNotify) {
            this.sysMsgNotify = sysMsgNotify;
        }

        public boolean isInteractiveMsgNotify() {
            return interactiveMsgNotify;
        }

        public void setInteractiveMsgNotify(boolean interactiveMsgNotify) {
            this.interactiveMsgNotify = interactiveMsgNotify;
        }
    }

    /**
     * 铭牌：固定文字和图标
     */
    public static class NamePlate implements Serializable {

        private String fixedWord;

        private String iconPic;

        public String getFixedWord() {
            return fixedWord;
        }

        public String getIconPic() {
            return iconPic;
        }
    }

    /**
     * 技能标签
     */
    public static class UserInfoSkillVo implements Serializable {

        private String skillTag;

        public String getSkillTag() {
            return skillTag;
        }
    }
}
