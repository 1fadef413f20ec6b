/*
 * Converts between the SDK's model objects and the JSON that the backend's IM endpoints use.
 * message(MessageImpl) writes an outgoing message, and message(JSONObject) rebuilds a received
 * one. It sets the direction by comparing "from" with the logged-in account, and for a P2P message
 * from someone else it uses the sender as the session id, so the chat is filed under the peer.
 * Attachments are rebuilt by message type: custom ones go through the registered parser, or become
 * null if there is none. Notifications become chat-room notification or queue-change attachments,
 * images come from ImageAttachment.fromJson, and any other type gets no attachment.
 */
package com.netease.nimlib.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the NIM SDK stand-in: the JSON form in which messages, members and rooms travel to and
 * from the IM endpoints of the backend stand-in (stubs/server ImEndpoints).
 */
final class Wire {
    private Wire() {
    }

    static String json(Map<String, Object> map) {
        return map == null ? null : JSON.toJSONString(map);
    }

    static Map<String, Object> map(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return JSON.parseObject((String) value);
        }
        return null;
    }

    /** A message as sent: the attachment as its own text (toJson), custom attachments parsed back on the other side. */
    static String message(MessageImpl m) {
        JSONObject o = new JSONObject();
        o.put("uuid", m.uuid);
        o.put("sessionType", m.sessionType.name());
        o.put("sessionId", m.sessionId);
        o.put("type", m.msgType.name());
        o.put("time", m.time);
        o.put("content", m.content);
        if (m.attachment != null) {
            o.put("attach", m.attachment.toJson(true));
        }
        o.put("remoteExt", m.remoteExtension);
        o.put("pushContent", m.pushContent);
        if (m.config != null) {
            o.put("enablePush", m.config.enablePush);
            o.put("enableUnreadCount", m.config.enableUnreadCount);
        }
        return o.toJSONString();
    }

    static MessageImpl message(JSONObject o) {
        SessionTypeEnum sessionType = SessionTypeEnum.valueOf(o.getString("sessionType"));
        String from = o.getString("from");
        String me = Im.get().account;
        String sessionId = o.getString("sessionId");
        if (sessionType == SessionTypeEnum.P2P && from != null && !from.equals(me)) {
            sessionId = from;
        }
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.valueOf(o.getString("type")));
        m.uuid = o.getString("uuid");
        m.fromAccount = from;
        m.fromNick = o.getString("fromNick");
        m.time = o.getLongValue("time");
        m.content = o.getString("content");
        m.remoteExtension = map(o.get("remoteExt"));
        m.pushContent = o.getString("pushContent");
        m.direct = from != null && from.equals(me) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        if (o.containsKey("enablePush")) {
            m.config = new CustomMessageConfig();
            m.config.enablePush = o.getBooleanValue("enablePush");
            m.config.enableUnreadCount = o.getBooleanValue("enableUnreadCount");
        }
        String attach = o.getString("attach");
        if (attach != null) {
            m.attachment = attachment(m.msgType, attach);
        }
        JSONObject sender = o.getJSONObject("sender");
        if (sender != null) {
            ChatRoomMessageExtension ext = new ChatRoomMessageExtension();
            ext.setSenderNick(sender.getString("nick"));
            ext.setSenderExtension(map(sender.get("ext")));
            m.chatRoomMessageExtension = ext;
        }
        return m;
    }

    private static MsgAttachment attachment(MsgTypeEnum type, String attach) {
        if (type == MsgTypeEnum.custom) {
            return Im.get().parser == null ? null : Im.get().parser.parse(attach);
        }
        if (type == MsgTypeEnum.notification) {
            return notification(JSON.parseObject(attach));
        }
        if (type == MsgTypeEnum.image) {
            return ImageAttachment.fromJson(attach);
        }
        return null;
    }

    private static NotificationAttachment notification(JSONObject o) {
        NotificationType type = NotificationType.valueOf(o.getString("type"));
        JSONObject queue = o.getJSONObject("queue");
        ChatRoomNotificationAttachment a;
        if (queue != null) {
            ChatRoomQueueChangeAttachment q = new ChatRoomQueueChangeAttachment();
            q.setChatRoomQueueChangeType(ChatRoomQueueChangeType.valueOf(queue.getString("changeType")));
            q.setKey(queue.getString("key"));
            q.setContent(queue.getString("content"));
            a = q;
        } else {
            a = new ChatRoomNotificationAttachment();
        }
        a.setType(type);
        a.setTargets(strings(o.getJSONArray("targets")));
        a.setTargetNicks(strings(o.getJSONArray("targetNicks")));
        a.setExtension(map(o.get("ext")));
        return a;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    static ChatRoomMember member(JSONObject o) {
        ChatRoomMember m = new ChatRoomMember();
        m.setAccount(o.getString("accid"));
        m.setNick(o.getString("nick"));
        m.setAvatar(o.getString("avatar"));
        m.setExtension(map(o.get("ext")));
        m.setMemberType(MemberType.valueOf(o.getString("memberType")));
        m.setInBlackList(o.getBooleanValue("blacklisted"));
        m.setEnterTime(o.getLongValue("enterTime"));
        m.setTempMuteDuration(o.getLongValue("tempMuteDuration"));
        return m;
    }

    static List<ChatRoomMember> members(JSONArray array) {
        List<ChatRoomMember> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(member(array.getJSONObject(i)));
        }
        return list;
    }

    static ChatRoomInfo room(JSONObject o) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(o.getString("roomId"));
        info.setOnlineUserCount(o.getIntValue("onlineUserCount"));
        info.setExtension(map(o.get("ext")));
        return info;
    }
}
