/*
 * Receives a reply to a user's report or feedback, always built with first 63 and second 631.
 * parseData copies each optional key it finds into a private field that a getter exposes. packData
 * just defers to the parent, so none of these fields are written out by this class.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ReportFeedBackAttachment extends CustomAttachment {
    /**
     * replyType holds one of these two codes.
     */
    public static final byte REPLY_REPORT = 0;
    public static final byte REPLY_FEEDBACK = 1;

    private byte replyType;
    private String reply;
    private String msg;
    private ArrayList<String> imgList;
    private long erbanNo;
    private String content;
    private String nick;
    private long uid;

    public ReportFeedBackAttachment() {
        super(63, 631);
    }

    @Override
    protected JSONObject packData() {
        return super.packData();
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("replyType")) {
            // getByteValue yields 0 for a null value, which is the same as REPLY_REPORT.
            replyType = data.getByteValue("replyType");
        }
        if (data.containsKey("reply")) {
            reply = data.getString("reply");
        }
        if (data.containsKey("msg")) {
            msg = data.getString("msg");
        }
        if (data.containsKey("imgList")) {
            // The value is taken as text and re-parsed as a JSON array of strings before the cast
            // to ArrayList.
            imgList = (ArrayList<String>) JSON.parseArray(data.getString("imgList"), String.class);
        }
        if (data.containsKey("erbanNo")) {
            // A null value gives 0 here rather than throwing.
            erbanNo = data.getLongValue("erbanNo");
        }
        if (data.containsKey("content")) {
            content = data.getString("content");
        }
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
    }

    public byte getReplyType() {
        return replyType;
    }

    public String getReply() {
        return reply;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }
}
