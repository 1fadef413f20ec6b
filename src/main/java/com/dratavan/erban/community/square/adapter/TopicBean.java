/*
 * Data holder for a topic that Gson maps from JSON and that can be passed as either a Parcelable
 * or a Serializable. Each field uses its Java name as the JSON key except partakeCount, whose key
 * is set explicitly. The Parcel constructor must read fields in the same order that writeToParcel
 * writes them; CREATOR builds instances through that constructor.
 */
package com.dratavan.erban.community.square.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Serializable form uses default Java serialization of every field; the Parcelable form uses
 * the explicit field order below.
 */
public class TopicBean implements Serializable, Parcelable {

    /**
     * The blue fields (desc, option, ticket) mirror the red ones further down, alongside pk and
     * pkFlag.
     */
    private String blueDesc;
    private String blueOption;
    private int blueTicket;
    private String content;
    /**
     * Kept as the string received; it is never parsed here.
     */
    private String createTime;
    private int dynamicNum;
    private int examine;
    private int hotNum;

    /**
     * Gson reads this field from the snake_case key "partake_count"; the other fields use their
     * Java names under default Gson naming.
     */
    @SerializedName("partake_count")
    private int partakeCount;
    private String pic;
    private int pk;
    private String pkFlag;
    private String redDesc;
    private String redOption;
    private int redTicket;
    private String title;
    private int topicId;
    private int sort;

    /**
     * Needed for Gson and for plain creation; strings stay null and ints 0 until they are set.
     */
    public TopicBean() {}

    /**
     * Getters and setters below read and write fields directly with no checks, so keys missing
     * from the JSON show up as null or 0.
     */
    public String getBlueDesc() {
        return blueDesc;
    }

    public String getBlueOption() {
        return blueOption;
    }

    public int getBlueTicket() {
        return blueTicket;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public int getExamine() {
        return examine;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getPartakeCount() {
        return partakeCount;
    }

    public String getPic() {
        return pic;
    }

    public int getPk() {
        return pk;
    }

    public String getPkFlag() {
        return pkFlag;
    }

    public String getRedDesc() {
        return redDesc;
    }

    public String getRedOption() {
        return redOption;
    }

    public int getRedTicket() {
        return redTicket;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setBlueDesc(String blueDesc) {
        this.blueDesc = blueDesc;
    }

    public void setBlueOption(String blueOption) {
        this.blueOption = blueOption;
    }

    public void setBlueTicket(int blueTicket) {
        this.blueTicket = blueTicket;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public void setPartakeCount(int partakeCount) {
        this.partakeCount = partakeCount;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public void setPkFlag(String pkFlag) {
        this.pkFlag = pkFlag;
    }

    public void setRedDesc(String redDesc) {
        this.redDesc = redDesc;
    }

    public void setRedOption(String redOption) {
        this.redOption = redOption;
    }

    public void setRedTicket(int redTicket) {
        this.redTicket = redTicket;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Lists every field; strings are shown in quotes and nulls print as null.
     */
    @Override
    public String toString() {
        return "TopicBean{" +
                "blueDesc='" + blueDesc + '\'' +
                ", blueOption='" + blueOption + '\'' +
                ", blueTicket=" + blueTicket +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dynamicNum=" + dynamicNum +
                ", examine=" + examine +
                ", hotNum=" + hotNum +
                ", partakeCount=" + partakeCount +
                ", pic='" + pic + '\'' +
                ", pk=" + pk +
                ", pkFlag='" + pkFlag + '\'' +
                ", redDesc='" + redDesc + '\'' +
                ", redOption='" + redOption + '\'' +
                ", redTicket=" + redTicket +
                ", title='" + title + '\'' +
                ", topicId=" + topicId +
                ", sort=" + sort +
                '}';
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: blueDesc through sort. A new field must be added at the same spot here and in
     * the Parcel constructor, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blueDesc);
        dest.writeString(this.blueOption);
        dest.writeInt(this.blueTicket);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.dynamicNum);
        dest.writeInt(this.examine);
        dest.writeInt(this.hotNum);
        dest.writeInt(this.partakeCount);
        dest.writeString(this.pic);
        dest.writeInt(this.pk);
        dest.writeString(this.pkFlag);
        dest.writeString(this.redDesc);
        dest.writeString(this.redOption);
        dest.writeInt(this.redTicket);
        dest.writeString(this.title);
        dest.writeInt(this.topicId);
        dest.writeInt(this.sort);
    }

    /**
     * Reads in exactly the order writeToParcel writes; strings written as null come back as null.
     */
    protected TopicBean(Parcel in) {
        this.blueDesc = in.readString();
        this.blueOption = in.readString();
        this.blueTicket = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.dynamicNum = in.readInt();
        this.examine = in.readInt();
        this.hotNum = in.readInt();
        this.partakeCount = in.readInt();
        this.pic = in.readString();
        this.pk = in.readInt();
        this.pkFlag = in.readString();
        this.redDesc = in.readString();
        this.redOption = in.readString();
        this.redTicket = in.readInt();
        this.title = in.readString();
        this.topicId = in.readInt();
        this.sort = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            // Returns an array of nulls with the requested size, which the Parcel fills.
            return new TopicBean[size];
        }
    };
}
