package com.netease.nimlib.sdk.robot.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** Stand-in for the NIM SDK's attachment of a message to or from a robot account. */
public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final String type;
    private final String content;
    private final String target;
    private final String params;

    public RobotAttachment(String fromRobotAccount, String type, String content, String target, String params) {
        this.fromRobotAccount = fromRobotAccount;
        this.type = type;
        this.content = content;
        this.target = target;
        this.params = params;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        o.put("robotAccid", fromRobotAccount);
        o.put("type", type);
        o.put("content", content);
        o.put("target", target);
        o.put("params", params);
        return o.toJSONString();
    }
}
