/*
 * Represents one feed post on top of the user fields from BaseUserInfo: its text, media, counters,
 * status, world fields and an optional attached order. Small helpers read the type code to sort
 * posts into kinds, pick a share cover from the media, and treat status 1 as the only non-checking
 * state. Equality uses dynamicId alone, so a copy with changed counters still matches the stored
 * post. A separate stopTime starts at construction time and moves forward one second per
 * addStopTimeBySecond call.
 */
package com.dratavan.xchat_android_core.community.bean;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.user.bean.BaseUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorldDynamicBean extends BaseUserInfo implements Serializable {

    public static final int TYPE_ONLY_TEXT = 0; // 文本动态

    public static final int TYPE_IMAGE = 2; // 图片动态

    private long dynamicId;

    private int status;

    private List<String> imageUrl;

    private String ipRegion;

    private boolean isFirstDynamic;

    private boolean isLike;

    public boolean isInWorld() {
        return inWorld;
    }

    public void setInWorld(boolean inWorld) {
        this.inWorld = inWorld;
    }

    /**
     * Declared after its accessors; defaults to false.
     */
    private boolean inWorld;

    private int commentCount;

    private String content;

    private long countdownTime;

    /**
     * Public, so it can be written directly as well as through setWorldUid.
     */
    public long worldUid;

    private int likeCount;
    private long publishTime;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    private int playCount;

    private ArrayList<String> tagList;

    /**
     * Compared with 0, 2 and 5 by the type helpers; defaults to 0, which counts as a text post.
     */
    private int type;

    private int voiceId;

    public WorkOrderShowInfo getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(WorkOrderShowInfo workOrder) {
        this.workOrder = workOrder;
    }

    /**
     * May be null when no order is attached.
     */
    private WorkOrderShowInfo workOrder;

    /**
     * Epoch milliseconds taken when the object is built, not a value from the post data.
     */
    private long stopTime = System.currentTimeMillis();

    /**
     * Adds exactly 1000 ms per call whatever time has really passed; starting at T, three calls
     * give T + 3000.
     */
    public void addStopTimeBySecond() {
        this.stopTime += 1000L;
    }

    // 类型 5=系统
    public boolean isSystemDynamic() {
        return this.type == 5;
    }

    /**
     * True only for codes 0 and 2, so a system post of type 5 gives false.
     */
    public boolean isTextOrImageItem() {
        return this.type == TYPE_ONLY_TEXT || type == TYPE_IMAGE;
    }


    private String worldName;



    private List<DynamicMedia> dynamicResList;

    public List<DynamicMedia> getDynamicResList() {
        return dynamicResList;
    }

    public void setDynamicResList(List<DynamicMedia> dynamicResList) {
        this.dynamicResList = dynamicResList;
    }

    /**
     * Starts from the inherited avatar and walks the media in list order, taking the first
     * non-null item with a non-empty URL whose isJpgOrPng is true. For [video, png] the png URL
     * wins; if no item qualifies, the avatar is returned. A null media list is replaced with an
     * empty one, so after this call getDynamicResList no longer returns null.
     */
    public String getShareCover() {
        String cover = getAvatar();
        if (dynamicResList == null) {
            dynamicResList = new ArrayList<>();
        }
        for (DynamicMedia item : dynamicResList) {
            // TextUtils.isEmpty treats both null and "" as empty, so such items are skipped.
            if (item != null && !TextUtils.isEmpty(item.getResUrl())) {
                if (item.isJpgOrPng()) {
                    cover = item.getResUrl();
                    break;
                }
            }
        }
        return cover;
    }

    /**
     * Two posts with the same dynamicId are equal even if every other field differs; instances of
     * subclasses also match, and null gives false through instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof WorldDynamicBean) {
            return (dynamicId == ((WorldDynamicBean) o).getDynamicId());
        }
        return false;
    }

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    /**
     * True for any status other than 1, including the default 0.
     */
    public boolean isChecking() {
        return this.status != 1;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIpRegion() {
        return ipRegion;
    }

    public void setIpRegion(String ipRegion) {
        this.ipRegion = ipRegion;
    }

    public boolean isFirstDynamic() {
        return isFirstDynamic;
    }

    public void setFirstDynamic(boolean firstDynamic) {
        isFirstDynamic = firstDynamic;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public long getWorldUid() {
        return worldUid;
    }

    public void setWorldUid(long worldUid) {
        this.worldUid = worldUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Primitive long, so an unset world reads as 0.
     */
    public long getWorldId() {
        return worldId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    private long worldId;

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }
}
