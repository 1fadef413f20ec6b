/*
 * Announces a box prize won in a room. Senders fill the fields through the setters, and packData
 * writes them as flat keys plus a nested "data" object holding prizeName. The optional broadcast
 * bean goes out through Gson and comes back in through Gson, so both directions use the same field
 * mapping. parseData reads the keys back inside one try block.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;

public class RoomBoxPrizeAttachment extends CustomAttachment {

    private long uid;

    private String prizeName;
    private String nick;
    private String boxTypeStr;
    private long roomUid;
    private int prizeNum;

    private GlobalAnnouncementInfo broadcast;
    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public String getBoxTypeStr() {
        return boxTypeStr;
    }

    public GlobalAnnouncementInfo getBroadcast() {
        return broadcast;
    }

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUid() {
        return uid;
    }



    /**
     * All fields are sent at the top level. prizeName is also nested inside a "data" object.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // An empty prizeName is replaced by "未知" and stored back into the field, so getPrizeName
        // also returns it after packing.
        if (StringUtil.isEmpty(prizeName)) {
            prizeName = "未知";
        }
        data.put("prizeName", prizeName);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("prizeName", prizeName);
        jsonObject.put("nick", nick);
        jsonObject.put("boxTypeStr", boxTypeStr);
        jsonObject.put("roomUid", roomUid);
        jsonObject.put("prizeNum", prizeNum);
        if (broadcast != null) {
            // The bean is turned into Gson JSON and re-parsed. The payload then holds a plain
            // JSONObject whose keys follow Gson's naming.
            jsonObject.put("broadcast", JSONObject.parseObject(new Gson().toJson(broadcast)));
        }
        jsonObject.put("data", data);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads run in order and stop at the first exception. For example, with roomUid missing,
        // getLong returns null and unboxing throws. uid, prizeName, nick and boxTypeStr are
        // already updated, but roomUid, prizeNum and broadcast keep their old values.
        try {
            uid = data.getLong("uid");
            prizeName = data.getString("prizeName");
            nick = data.getString("nick");
            boxTypeStr = data.getString("boxTypeStr");
            roomUid = data.getLong("roomUid");
            prizeNum = data.getInteger("prizeNum");
            // A "broadcast" key with a null value makes jsonObject null, and the following call
            // throws into the catch.
            if (data.containsKey("broadcast")) {
                Gson gson = new Gson();
                JSONObject jsonObject = data.getJSONObject("broadcast");
                GlobalAnnouncementInfo info = gson.fromJson(jsonObject.toJSONString(), GlobalAnnouncementInfo.class);
                broadcast = info;
            }
        } catch (Exception e) {
            // Failures are only printed; the caller receives no error.
            e.printStackTrace();
        }
    }

    public void setBoxTypeStr(String boxTypeStr) {
        this.boxTypeStr = boxTypeStr;
    }

    public void setBroadcast(GlobalAnnouncementInfo broadcast) {
        this.broadcast = broadcast;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Includes the inherited first/second; boxTypeStr and broadcast are not shown.
        return "RoomBoxPrizeAttachment{" +
                "uid=" + uid +
                ", prizeName='" + prizeName + '\'' +
                ", nick='" + nick + '\'' +
                ", roomUid=" + roomUid +
                ", prizeNum=" + prizeNum +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
