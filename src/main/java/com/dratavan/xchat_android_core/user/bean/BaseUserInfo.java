/*
 * Serializable bean of a user's display fields: avatar, age, gender, nick and uid, decoration
 * pictures, a nameplate, and the defUser, noble and new-user values.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * fields makes earlier serialized copies fail to deserialize.
 */
public class BaseUserInfo implements Serializable{

    /**
     * Unset fields keep Java defaults: 0 for numbers, false for newUser, and null for strings and
     * the nameplate.
     */
    private String avatar;

    private int age;

    private int gender;

    private String nick;

    private long uid;

    private int defUser;

    private int nobleId;

    private boolean newUser;
    private String headwearPic;
    /**
     * Serializing an instance with a non-null nameplate succeeds only if UserInfo.NamePlate is
     * itself Serializable.
     */
    private UserInfo.NamePlate nameplate;

    private String micDecorate;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDefUser() {
        return defUser;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadwearPic() {
        return headwearPic;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    public UserInfo.NamePlate getNameplate() {
        return nameplate;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Only defUser 2 counts as official; the default 0 and any other value return false.
     */
    public boolean isOfficial() {
        return getDefUser() == 2;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadwearPic(String headwearPic) {
        this.headwearPic = headwearPic;
    }

    public void setMicDecorate(String micDecorate) {
        this.micDecorate = micDecorate;
    }

    public void setNameplate(UserInfo.NamePlate nameplate) {
        this.nameplate = nameplate;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
