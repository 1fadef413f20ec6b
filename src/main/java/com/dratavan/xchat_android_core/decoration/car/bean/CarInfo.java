/*
 * Holds one car decoration decoded from server JSON by Gson, plus client-side flags such as
 * selected. Identity is the server id alone: equals and hashCode use only carId, so copies that
 * differ in status or price are still equal in sets and maps. Renewal and price choices combine
 * remainingDay with status. Animation playback uses mp4Url and a JSON string in mp4Key, which is
 * parsed on demand.
 */
package com.dratavan.xchat_android_core.decoration.car.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;
import com.dratavan.xchat_android_core.gift.bean.GiftMp4KeyBean;
import com.dratavan.xchat_android_core.utils.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarInfo extends BaseDecoration implements Serializable {

    public static final String CAR_NAME = "carName";
    /**
     * Values for status. The code here tests only STATUS_USER_CAN_USE, in isRenew and the two
     * price methods.
     */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_OFF_SHELF = 1;
    public static final int STATUS_OUT_OF_DATE = 2;
    public static final int STATUS_USER_CAN_USE = 3;
    /**
     * The JSON key "id" fills carId, which also serves as the decoration id and is the only field
     * equals and hashCode read.
     */
    @SerializedName("id")
    private int carId;
    private String avatar;
    private String nick;
    private String pic;
    @SerializedName("effect")
    private String effect;
    private boolean isGive;
    /**
     * Public and set on the client side to mark a selection.
     */
    public boolean selected;
    private String redirectLink;

    /**
     * 标签类型
     */
    private int labelType;
    /**
     * 限购类型
     */
    public int limitType;
    /**
     * 限购描述
     */
    private String limitDesc;
    //mp4资源地址
    private String mp4Url;

    private String mp4Key;

    private int nobleId;

    /**
     * isUsing treats only 1 as in use; every other value reads as not in use.
     */
    private int using;
    /**
     * The JSON key expireDate fills this day count. When the key is absent and Gson builds the
     * object through its no-arg constructor, the -1 default stays, and -1 never counts as
     * renewable.
     */
    @SerializedName("expireDate")
    private int remainingDay = -1;
    private int days = -1;
    private int animPlayTimes = 1;
    public int expireDays;

    @Override
    public long getDecorationId() {
        return carId;
    }

    /**
     * Requires an exact class match, so an instance of a subclass never equals a plain CarInfo.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || CarInfo.class != obj.getClass()) return false;
        CarInfo m = (CarInfo) obj;
        return carId == m.carId;
    }

    /**
     * Returns carId itself, which keeps it consistent with equals.
     */
    public int hashCode() {
        return carId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }


    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isGive() {
        return isGive;
    }

    public void setGive(boolean give) {
        isGive = give;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getUsing() {
        return using;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public boolean isUsing() {
        return using == 1;
    }

    public int getAnimPlayTimes() {
        return animPlayTimes;
    }

    /**
     * 设置播放次数
     */
    public void setAnimPlayTimes(int animPlayTimes) {
        this.animPlayTimes = animPlayTimes;
    }
    /**
     * 标签类型
     */
    public static final int TAG_TYPE_NORMAL = 0;
    public static final int TAG_TYPE_NEW = 1;
    public static final int TAG_TYPE_DISCOUNT = 2;
    public static final int TAG_TYPE_LIMIT= 3;
    public static final int TAG_TYPE_EXCLUSIVE = 4;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    /**
     * MP4 playback is chosen whenever mp4Url is non-empty according to TextUtils.isEmptyText.
     */
    public boolean useMp4UrlPlay() {
        return !TextUtils.isEmptyText(mp4Url);
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    @Override
    public boolean isRenew() {
        // For example, remainingDay 5 with status 3 gives true. remainingDay 5 with status 2, or
        // remainingDay -1 with status 3, gives false.
        return getRemainingDay() > 0 && getStatus() == STATUS_USER_CAN_USE;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    @Override
    public int getRealPrice() {
        // Same test as isRenew. With remainingDay 5 and status 3 the renewal price is returned;
        // otherwise it falls back to getPrice.
        if (getRemainingDay() > 0 && getStatus() == STATUS_USER_CAN_USE) {
            return getRenewPrice();
        }
        return getPrice();
    }

    @Override
    public int getRealRadishPrice() {
        // Same rule applied to the radish prices: renewal price only when remainingDay > 0 and
        // status is STATUS_USER_CAN_USE.
        if (getRemainingDay() > 0 && getStatus() == STATUS_USER_CAN_USE) {
            return getRadishRenewPrice();
        }
        return getRadishPrice();
    }

    public String getMp4Key() {
        return mp4Key;
    }

    public void setMp4Key(String mp4Key) {
        this.mp4Key = mp4Key;
    }

    /**
     * Parses mp4Key on every call with a new Gson, without caching. An empty mp4Key gives null,
     * and a parse exception is printed and also yields null, so callers must handle null.
     */
    public GiftMp4KeyBean getGiftMp4Key() {
        GiftMp4KeyBean giftMp4KeyBean = null;
        if (!TextUtils.isEmptyText(mp4Key)) {
            try {
                giftMp4KeyBean = new Gson().fromJson(mp4Key, GiftMp4KeyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return giftMp4KeyBean;
    }

    public boolean mp4NeedAvatar() {
        GiftMp4KeyBean giftMp4KeyBean = getGiftMp4Key();
        // True only when MP4 playback applies and the parsed key carries a non-empty avatar. Each
        // call parses mp4Key again.
        return useMp4UrlPlay() && giftMp4KeyBean != null && !TextUtils.isEmptyText(giftMp4KeyBean.getAvatar());
    }


    /**
     * Starts as STATUS_INVALID until the server data or setStatus changes it.
     */
    public int status = STATUS_INVALID;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    /**
     * Reads the name from the carInfo argument, not from this object. A null map is replaced by a
     * new HashMap. Otherwise the caller's map is written into and returned, overwriting any
     * existing CAR_NAME entry.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo){
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(CAR_NAME, carInfo.getName());

        return map;
    }

}
