/*
 * Carries party-game state for a room, always built with first 33 and second 339. packData always
 * writes uid, openSkip, checkSelf, both message strings and needDisplay. It writes game strings
 * and memberList only when they are non-empty. parseData reads all of these back, then decodes one
 * of the two message strings into msgInfo. It picks selfMsg only when checkSelf is set and uid is
 * the current user. msgInfo is therefore derived on the receiving side and never packed.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class RoomPartyGameAttachment extends CustomAttachment {

    /**
     * Filled by parseData from selfMsg or otherMsg; packData does not write it.
     */
    private RoomPartyGameMsgInfo msgInfo;

    private String gameUrl;
    private String gamePicture;
    private String gameName;
    private String gameId;
    private String gameStatus;
    private String endGameType;
    private boolean needDisplay;
    /**
     * Participant user ids, decoded from the JSON array as Long values.
     */
    private List<Long> memberList;

    private boolean openSkip;
    /**
     * When true, the uid user is shown selfMsg instead of otherMsg.
     */
    private boolean checkSelf;

    /**
     * Both strings hold JSON text in the RoomPartyGameMsgInfo layout.
     */
    private String otherMsg;
    private String selfMsg;

    /**
     * Compared with the logged-in user's id to choose which message to decode.
     */
    private long uid;



    public RoomPartyGameAttachment() {
        super(33, 339);
    }

    public String getEndGameType() {
        return endGameType;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePicture() {
        return gamePicture;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public List<Long> getMemberList() {
        return memberList;
    }

    public RoomPartyGameMsgInfo getMsgInfo() {
        return msgInfo;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public String getSelfMsg() {
        return selfMsg;
    }

    public long getUid() {
        return uid;
    }

    public boolean isCheckSelf() {
        return checkSelf;
    }

    public boolean isNeedDisplay() {
        return needDisplay;
    }

    public boolean isOpenSkip() {
        return openSkip;
    }


    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("openSkip", openSkip);
        json.put("checkSelf", checkSelf);
        json.put("otherMsg", otherMsg);
        json.put("selfMsg", selfMsg);
        json.put("needDisplay", needDisplay);
        // Empty strings are left out, and parseData reads these keys only when present, so the
        // receiver keeps null for them.
        if (!TextUtils.isEmpty(gameUrl)) {
            json.put("gameUrl", gameUrl);
        }
        if (!TextUtils.isEmpty(gamePicture)) {
            json.put("gamePicture", gamePicture);
        }
        if (!TextUtils.isEmpty(gameName)) {
            json.put("gameName", gameName);
        }
        if (!TextUtils.isEmpty(gameId)) {
            json.put("gameId", gameId);
        }
        if (!TextUtils.isEmpty(gameStatus)) {
            json.put("gameStatus", gameStatus);
        }
        if (!TextUtils.isEmpty(endGameType)) {
            json.put("endGameType", endGameType);
        }

        // The list is sent only when CollectionUtils does not report it empty.
        if (!CollectionUtils.isEmpty(memberList)) {
            json.put("memberList", memberList);
        }
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        // These five keys are read without a presence check. A missing uid, openSkip or checkSelf
        // leaves a null that throws on unboxing.
        uid = data.getLong("uid");
        openSkip = data.getBoolean("openSkip");
        checkSelf = data.getBoolean("checkSelf");
        selfMsg = data.getString("selfMsg");
        otherMsg = data.getString("otherMsg");
        if (data.containsKey("gameUrl")) {
            gameUrl = data.getString("gameUrl");
        }
        if (data.containsKey("gamePicture")) {
            gamePicture = data.getString("gamePicture");
        }

        if (data.containsKey("gameName")) {
            gameName = data.getString("gameName");
        }

        if (data.containsKey("gameId")) {
            gameId = data.getString("gameId");
        }
        if (data.containsKey("gameStatus")) {
            gameStatus = data.getString("gameStatus");
        }
        if (data.containsKey("endGameType")) {
            endGameType = data.getString("endGameType");
        }
        if (data.containsKey("memberList")) {
            JSONArray array = data.getJSONArray("memberList");
            // toJavaList converts each array element to Long.
            memberList = array.toJavaList(Long.class);
        }
        if (data.containsKey("needDisplay")) {
            needDisplay = data.getBoolean("needDisplay");
        }

        boolean isSelf = false;
        if (AuthModel.get().getCurrentUid() == uid) {
            isSelf = true;
        }

        // With checkSelf true and uid equal to the current user, selfMsg is chosen. If checkSelf
        // is false, or uid is another user, otherMsg is chosen.
        String msgJson = checkSelf && isSelf ? "selfMsg" : "otherMsg";
        // Gson returns null for a null string, so a missing chosen message leaves msgInfo null.
        msgInfo = new Gson().fromJson(data.getString(msgJson), RoomPartyGameMsgInfo.class);
    }

    public void setCheckSelf(boolean checkSelf) {
        this.checkSelf = checkSelf;
    }

    public void setEndGameType(String endGameType) {
        this.endGameType = endGameType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setMemberList(List<Long> memberList) {
        this.memberList = memberList;
    }

    public void setMsgInfo(RoomPartyGameMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
    }

    public void setOpenSkip(boolean openSkip) {
        this.openSkip = openSkip;
    }

    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    public void setSelfMsg(String selfMsg) {
        this.selfMsg = selfMsg;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
