/*
 * Describes one gift as a Serializable bean: id, name, price, type, image, GIF, VGG and MP4
 * addresses, noble data, flags and a tips object. A nested GiftInfo can also be attached. Nearly
 * every member is a plain getter or setter; the derived answers are isConfessGift, useMp4UrlPlay,
 * mp4NeedAvatar, getGiftMp4Key and getMp4FileSizeStr. Those last three depend on mp4Key, a JSON
 * text that Gson parses into a GiftMp4KeyBean each time it is asked for. mp4NeedAvatar answers
 * only when useMp4UrlPlay holds and that parse succeeds. @SerializedName marks level as the JSON
 * key nobleId.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.utils.TextUtils;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    /**
     * These are the codes for consumeType, matching its field comment: 1 gold, 2 radish, 3
     * increment value, 4 blind box, 5 new blind box. The class stores the code without checking
     * it.
     */
    public static final int CONSUME_TYPE_GOLD = 1;
    public static final int CONSUME_TYPE_RADISH = 2;
    public static final int CONSUME_TYPE_INC_VALUE = 3;
    public static final int CONSUME_TYPE_BLIND_BOX = 4;
    public static final int CONSUME_TYPE_BLIND_BOX_RECEIVED = 5;

    /**
     * 礼物ID
     * giftId = 126
     */
    private int giftId;

    /**
     * 礼物名字
     * giftName = XX难追
     */
    private String giftName;

    /**
     * 礼物价格
     */
    private int goldPrice;

    /**
     * 所属分类(礼物的类型)
     */
    private int giftType;

    /**
     * 礼物的地址
     */
    private String giftUrl;

    /**
     * Gif动画地址
     */
    private String gifUrl;

    /**
     * 打赏的礼物数量
     */
    private int count;

    /**
     * 礼物的序号
     * seqNo = 15
     */
    private int seqNo;

    /**
     * 是否有gif图
     */
    private boolean hasGifPic;

    /**
     * 是否有vgg效果
     */
    private boolean hasVggPic;


    private String gifFile;

    /**
     * 是否有最新图获取过期(废弃，没用)
     */
    private boolean hasLatest;

    /**
     * When Gson parses this class, the JSON key nobleId fills level, so getLevel and setLevel work
     * on that value.
     */
    @SerializedName("nobleId")
    private int level;
    /**
     * 是否是贵族礼物
     * false
     */
    private boolean isNobleGift;

    @SerializedName("nobleName")
    private String nobleName;

    private String vggUrl;

    /**
     * 是否有特效 false没有，true有
     */

    private boolean hasEffect;

    //是否校验附言(nobleId >=  8) 房间有效
    private boolean roomExclude;


    private int confessStatus;

    private GiftInfoTips tips;


    /**
     * 是否发送信息
     */

    private boolean isSendMsg;
    private boolean isWholeServer;
    private boolean isSkipRoom;

    /**
     * A non-empty mp4Url alone makes useMp4UrlPlay true. mp4Key is kept as raw JSON text and is
     * parsed only when read through getGiftMp4Key.
     */
    private String mp4Url;

    private String mp4Key;


    /**
     * Only confessStatus 1 counts as a confession gift. 0, 2 or any other value gives false.
     */
    public boolean isConfessGift() {
        return confessStatus == 1;
    }

    public int getConfessStatus() {
        return confessStatus;
    }

    /**
     * 获取类型
     */
    public int getConsumeType() {
        return consumeType;
    }

    /**
     * 消耗类型
     * 1 金币  2 萝卜  3 增量值 4 盲盒 5 新盲盒未知
     */
    private int consumeType;


    /**
     * Returns true only when three things hold: mp4Url is non-empty, mp4Key parses, and the parsed
     * key has a non-empty receive or send avatar. For example, an MP4 URL plus a key with a send
     * avatar and an empty receive avatar gives true. The same key with an empty mp4Url gives
     * false.
     */
    public boolean mp4NeedAvatar() {
        GiftMp4KeyBean giftMp4Key = getGiftMp4Key();
        if (useMp4UrlPlay() &&
                giftMp4Key != null &&
                (!TextUtils.isEmptyText(giftMp4Key.getReceiveAvatar())
                        || !TextUtils.isEmptyText(giftMp4Key.getSendAvatar()))) {
            return true;
        }
        return false;
    }

    public boolean useMp4UrlPlay() {
        return !TextUtils.isEmptyText(mp4Url);
    }

    public String getMp4Key() {
        return mp4Key;
    }

    /**
     * Parses mp4Key again with a new Gson on every call, with no caching, so a caller that needs
     * several values should keep the returned object. Returns null when mp4Key is empty or parsing
     * throws; the exception is only printed.
     */
    public GiftMp4KeyBean getGiftMp4Key() {
        if (!TextUtils.isEmptyText(mp4Key)) {
            try {
                return new Gson().fromJson(mp4Key, GiftMp4KeyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns an empty string when the key is empty or cannot be parsed. Otherwise it returns the
     * file size held by the parsed key.
     */
    public String getMp4FileSizeStr() {
        GiftMp4KeyBean giftMp4Key = getGiftMp4Key();
        if (giftMp4Key != null) {
            return giftMp4Key.getFileSize();
        }
        return "";
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public boolean isSkipRoom() {
        return isSkipRoom;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public boolean isWholeServer() {
        return isWholeServer;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    private boolean hasTimeLimit;

    /**
     * 在礼物信息里面附加上赠送的数据
     */
    private GiftInfo manHeGift;

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    /**
     * Writes the isNobleGift field, which isNobleGift() reads.
     */
    public void setNobleGift(boolean nobleGift) {
        isNobleGift = nobleGift;
    }


    public int getSeqNo() {
        return seqNo;
    }

    public boolean isHasGifPic() {
        return hasGifPic;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    /**
     * 应该是礼物ID
     * giftId = 126
     */
    public int getGiftId() {
        return giftId;
    }

    /**
     * 所属分类(礼物的类型)
     */
    public int getGiftType() {
        return giftType;
    }

    public int getCount() {
        return count;
    }

    public String getGifFile() {
        return gifFile;
    }

    /**
     * 是否获取最新图的URL，废弃
     */
    public boolean isHasLatest() {
        return hasLatest;
    }

    public boolean isHasTimeLimit() {
        return hasTimeLimit;
    }

    /**
     * Returns the attached GiftInfo reference exactly as setManHeGift stored it. Because it is a
     * GiftInfo field, it is serialized together with this object.
     */
    public GiftInfo getManHeGift() {
        return manHeGift;
    }

    public GiftInfoTips getTips() {
        return tips;
    }

    /**
     * 返回VGG图地址
     */
    public String getVggUrl() {
        return vggUrl;
    }


    public int getLevel() {
        return level;
    }

    public String getNobleName() {
        return nobleName;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public boolean isNobleGift() {
        return isNobleGift;
    }

    /**
     * Sets hasTimeLimit
     *
     * @param hasTimeLimit hasTimeLimit
     */
    public void setHasTimeLimit(final boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    /**
     * Sets hasGifPic
     *
     * @param hasGifPic hasGifPic
     */
    public void setHasGifPic(final boolean hasGifPic) {
        this.hasGifPic = hasGifPic;
    }

    /**
     * Sets hasVggPic
     *
     * @param hasVggPic hasVggPic
     */
    public void setHasVggPic(final boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    /**
     * Sets giftId
     *
     * @param giftId giftId
     */
    public void setGiftId(final int giftId) {
        this.giftId = giftId;
    }

    /**
     * Sets giftName
     *
     * @param giftName giftName
     */
    public void setGiftName(final String giftName) {
        this.giftName = giftName;
    }

    /**
     * Sets goldPrice
     *
     * @param goldPrice goldPrice
     */
    public void setGoldPrice(final int goldPrice) {
        this.goldPrice = goldPrice;
    }

    /**
     * Sets giftType
     *
     * @param giftType giftType
     */
    public void setGiftType(final int giftType) {
        this.giftType = giftType;
    }

    /**
     * Sets giftUrl
     *
     * @param giftUrl giftUrl
     */
    public void setGiftUrl(final String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGifUrl(final String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setGifFile(final String file) {
        this.gifFile = file;
    }

    /**
     * Sets count
     *
     * @param count count
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * Sets seqNo
     *
     * @param seqNo seqNo
     */
    public void setSeqNo(final int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Sets hasLatest
     *
     * @param hasLatest hasLatest
     */
    public void setHasLatest(final boolean hasLatest) {
        this.hasLatest = hasLatest;
    }

    /**
     * Sets level
     *
     * @param level level
     */
    public void setLevel(final int level) {
        this.level = level;
    }

    /**
     * Sets nobleName
     *
     * @param nobleName nobleName
     */
    public void setNobleName(final String nobleName) {
        this.nobleName = nobleName;
    }

    /**
     * Sets vggUrl
     *
     * @param vggUrl vggUrl
     */
    public void setVggUrl(final String vggUrl) {
        this.vggUrl = vggUrl;
    }

    /**
     * Sets manHeGift
     *
     * @param manHeGift manHeGift
     */
    public void setManHeGift(final GiftInfo manHeGift) {
        this.manHeGift = manHeGift;
    }

    public boolean isRoomExclude() {
        return roomExclude;
    }

    public void setRoomExclude(boolean roomExclude) {
        this.roomExclude = roomExclude;
    }


    public void setConfessStatus(int confessStatus) {
        this.confessStatus = confessStatus;
    }

    /**
     * Sets isSendMsg
     *
     * @param isSendMsg isSendMsg
     */
    public void setSendMsg(final boolean isSendMsg) {
        this.isSendMsg = isSendMsg;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public void setTips(GiftInfoTips tips) {
        this.tips = tips;
    }

    /**
     * Sets isWholeServer
     *
     * @param isWholeServer isWholeServer
     */
    public void setWholeServer(final boolean isWholeServer) {
        this.isWholeServer = isWholeServer;
    }

    /**
     * Sets isSkipRoom
     *
     * @param isSkipRoom isSkipRoom
     */
    public void setSkipRoom(final boolean isSkipRoom) {
        this.isSkipRoom = isSkipRoom;
    }

    /**
     * Setting an empty URL here turns useMp4UrlPlay and mp4NeedAvatar to false.
     */
    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    /**
     * Only stores the text; nothing is parsed here. Malformed JSON shows up later, when
     * getGiftMp4Key returns null.
     */
    public void setMp4Key(String giftMp4Key) {
        this.mp4Key = giftMp4Key;
    }

}
