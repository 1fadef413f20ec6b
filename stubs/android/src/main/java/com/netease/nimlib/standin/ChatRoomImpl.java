package com.netease.nimlib.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the NIM SDK stand-in: chat rooms. Membership, the member list, the queue (mic seats)
 * and the room's messages live in the backend stand-in, which sends every member the room's
 * messages and notifications (member in/out, roles, queue changes) while it is in the room.
 */
public final class ChatRoomImpl implements ChatRoomService, ChatRoomServiceObserver {
    /** The rooms this account is in: room id -> its own member record. */
    private final Map<String, ChatRoomMember> entered = new ConcurrentHashMap<>();
    private final Map<String, Integer> enterErrors = new ConcurrentHashMap<>();

    private final Observers<List<ChatRoomMessage>> receiveObservers = new Observers<>();
    private final Observers<ChatRoomStatusChangeData> statusObservers = new Observers<>();
    private final Observers<ChatRoomKickOutEvent> kickObservers = new Observers<>();

    /** This account's role in a room it is in (GUEST when not in it). */
    public MemberType myMemberType(String roomId) {
        ChatRoomMember me = roomId == null ? null : entered.get(roomId);
        return me == null ? MemberType.GUEST : me.getMemberType();
    }

    void receive(MessageImpl m) {
        receiveObservers.post(Collections.singletonList(m));
    }

    void kicked(JSONObject event) {
        String roomId = event.getString("roomId");
        entered.remove(roomId);
        kickObservers.post(new ChatRoomKickOutEvent(roomId,
                ChatRoomKickOutEvent.ChatRoomKickOutReason.valueOf(event.getString("reason")),
                Wire.map(event.get("ext"))));
    }

    void disconnected() {
        for (String roomId : entered.keySet()) {
            statusObservers.post(new ChatRoomStatusChangeData(roomId, StatusCode.NET_BROKEN));
        }
    }

    /** After a connection loss the server has let the account go: enter its rooms again. */
    void reconnected() {
        for (Map.Entry<String, ChatRoomMember> e : entered.entrySet()) {
            String roomId = e.getKey();
            ChatRoomMember me = e.getValue();
            Im.get().io.execute(() -> {
                try {
                    statusObservers.post(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING));
                    enter(roomId, me.getExtension());
                    statusObservers.post(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
                } catch (Exception ex) {
                    entered.remove(roomId);
                    statusObservers.post(new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
                }
            });
        }
    }

    void clear() {
        entered.clear();
    }

    private EnterChatRoomResultData enter(String roomId, Map<String, Object> extension) throws Exception {
        JSONObject data = (JSONObject) Im.get().post("room/enter", "roomId", roomId, "ext", Wire.json(extension));
        ChatRoomMember me = Wire.member(data.getJSONObject("member"));
        entered.put(roomId, me);
        enterErrors.remove(roomId);
        return new EnterChatRoomResultData(Wire.room(data.getJSONObject("room")));
    }

    // ---- ChatRoomService ----

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // retryCount is ignored here: one enter attempt is made and a failure goes straight to the
        // caller, whereas the SDK tries again up to retryCount times before it fails.
        return new Call<>(() -> {
            statusObservers.post(new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINING));
            try {
                EnterChatRoomResultData result = enter(data.getRoomId(), data.getExtension());
                statusObservers.post(new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
                return result;
            } catch (ImException e) {
                enterErrors.put(data.getRoomId(), e.code);
                statusObservers.post(new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.UNLOGIN));
                throw e;
            }
        });
    }

    @Override
    public void exitChatRoom(String roomId) {
        if (entered.remove(roomId) == null) {
            return;
        }
        new Call<>(() -> Im.get().post("room/exit", "roomId", roomId));
    }

    @Override
    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        MessageImpl m = (MessageImpl) msg;
        m.fromAccount = Im.get().account;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        return new Call<>(() -> {
            try {
                JSONObject data = (JSONObject) Im.get().post("room/send", "msg", Wire.message(m));
                m.time = data.getLongValue("time");
                m.status = MsgStatusEnum.success;
            } catch (Exception e) {
                m.status = MsgStatusEnum.fail;
                throw e;
            }
            return null;
        });
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return new Call<>(() -> Wire.room((JSONObject) Im.get().post("room/info", "roomId", roomId)));
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType memberQueryType, long time, int limit) {
        return new Call<>(() -> Wire.members((JSONArray) Im.get().post("room/members", "roomId", roomId,
                "queryType", memberQueryType, "time", time, "limit", limit)));
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return new Call<>(() -> Wire.members((JSONArray) Im.get().post("room/members", "roomId", roomId,
                "accids", String.join(",", accounts))));
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption memberOption) {
        return new Call<>(() -> Wire.member((JSONObject) Im.get().post("room/black", "roomId", memberOption.getRoomId(),
                "target", memberOption.getAccount(), "add", isAdd)));
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return new Call<>(() -> {
            Im.get().post("room/kick", "roomId", roomId, "target", account, "ext", Wire.json(notifyExtension));
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        return new Call<>(() -> {
            // Only the update's extension is sent, so a nick or avatar change that the SDK's
            // ChatRoomMemberUpdate can carry is not applied by this stub.
            JSONObject member = (JSONObject) Im.get().post("room/update", "roomId", roomId,
                    "ext", Wire.json(update.getExtension()), "notify", needNotify, "notifyExt", Wire.json(notifyExtension));
            if (entered.containsKey(roomId)) {
                entered.put(roomId, Wire.member(member));
            }
            return null;
        });
    }

    @Override
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return new Call<>(() -> {
            JSONArray array = (JSONArray) Im.get().post("room/queue", "roomId", roomId);
            List<Entry<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Entry<>(o.getString("key"), o.getString("value")));
            }
            return list;
        });
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    @Override
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return new Call<>(() -> {
            Im.get().post("room/queue/offer", "roomId", roomId, "key", key, "value", value, "transient", isTransient);
            return null;
        });
    }

    @Override
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return new Call<>(() -> {
            JSONObject o = (JSONObject) Im.get().post("room/queue/poll", "roomId", roomId, "key", key);
            return new Entry<>(o.getString("key"), o.getString("value"));
        });
    }

    // ---- ChatRoomServiceObserver ----

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickObservers.register(observer, register);
    }
}
