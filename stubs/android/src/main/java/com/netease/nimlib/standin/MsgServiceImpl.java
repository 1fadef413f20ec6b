/*
 * Keeps each account's sessions, with messages sorted by time, and its recent contacts in maps
 * that last only as long as the process, unlike the SDK's on-device store, which survives
 * restarts. The use method switches these maps to the logged-in account's. Incoming messages are
 * stored, counted as unread outside the chatting session and announced to observers. Sends, custom
 * notifications and history pulls go out through Im.post, while local queries scan the in-memory
 * lists.
 */
package com.netease.nimlib.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.IMMessageFilter;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NIM SDK stand-in: P2P and team sessions. Messages and recent contacts are kept in
 * memory per account (as the SDK keeps them on the device), the logged-in account's in use;
 * sending, custom notifications and history go through the IM endpoints of the backend stand-in.
 */
final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    /** One session's summary. */
    static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        MessageImpl last;
        int unread;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return last == null ? null : last.uuid;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last == null ? null : last.msgType;
        }

        @Override
        public String getFromAccount() {
            return last == null ? null : last.fromAccount;
        }

        @Override
        public String getContent() {
            return last == null ? null : last.content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return last == null ? null : last.attachment;
        }

        @Override
        public long getTime() {
            return last == null ? 0 : last.time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }

    private static final Comparator<IMMessage> BY_TIME = (a, b) -> Long.compare(a.getTime(), b.getTime());

    /** account -> its sessions and its recent contacts, kept across logouts */
    private final Map<String, Map<String, List<MessageImpl>>> sessionsOf = new LinkedHashMap<>();
    private final Map<String, Map<String, Recent>> recentsOf = new LinkedHashMap<>();
    private Map<String, List<MessageImpl>> sessions = new LinkedHashMap<>();
    private Map<String, Recent> recents = new LinkedHashMap<>();
    private final List<IMMessageFilter> filters = new ArrayList<>();
    private String chattingId;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private final Observers<List<IMMessage>> receiveObservers = new Observers<>();
    private final Observers<IMMessage> statusObservers = new Observers<>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<>();
    private final Observers<RecentContact> recentDeletedObservers = new Observers<>();
    private final Observers<CustomNotification> notificationObservers = new Observers<>();
    private final Observers<List<MessageReceipt>> receiptObservers = new Observers<>();
    private final Observers<BroadcastMessage> broadcastObservers = new Observers<>();

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    // ---- local store ----

    /** Stores (or replaces by uuid) a message and moves its session's recent contact. */
    private synchronized Recent store(MessageImpl m, boolean countUnread) {
        List<MessageImpl> list = sessions.get(key(m.sessionId, m.sessionType));
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key(m.sessionId, m.sessionType), list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(m.uuid)) {
                list.remove(i);
                break;
            }
        }
        list.add(m);
        Collections.sort(list, BY_TIME);
        Recent recent = recents.get(key(m.sessionId, m.sessionType));
        if (recent == null) {
            recent = new Recent(m.sessionId, m.sessionType);
            recents.put(key(m.sessionId, m.sessionType), recent);
        }
        if (recent.last == null || recent.last.time <= m.time) {
            recent.last = m;
        }
        boolean counts = m.config == null || m.config.enableUnreadCount;
        if (countUnread && counts && !isChatting(m.sessionId, m.sessionType)) {
            recent.unread++;
        }
        return recent;
    }

    private boolean isChatting(String id, SessionTypeEnum type) {
        return type == chattingType && id.equals(chattingId);
    }

    private synchronized MessageImpl find(String uuid) {
        for (List<MessageImpl> list : sessions.values()) {
            for (MessageImpl m : list) {
                if (m.uuid.equals(uuid)) {
                    return m;
                }
            }
        }
        return null;
    }

    private synchronized List<MessageImpl> all() {
        List<MessageImpl> all = new ArrayList<>();
        for (List<MessageImpl> list : sessions.values()) {
            all.addAll(list);
        }
        Collections.sort(all, BY_TIME);
        return all;
    }

    private synchronized List<MessageImpl> session(String id, SessionTypeEnum type) {
        List<MessageImpl> list = sessions.get(key(id, type));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Uses the account's own messages and recent contacts (null after a logout: none). */
    synchronized void use(String account) {
        sessions = account == null ? new LinkedHashMap<>() : sessionsOf.computeIfAbsent(account, a -> new LinkedHashMap<>());
        recents = account == null ? new LinkedHashMap<>() : recentsOf.computeIfAbsent(account, a -> new LinkedHashMap<>());
        if (account == null) {
            chattingId = null;
            chattingType = SessionTypeEnum.None;
        }
    }

    private void recentChanged(Recent recent) {
        recentObservers.post(new ArrayList<>(Collections.singletonList(recent)));
    }

    // ---- incoming ----

    void receive(MessageImpl m) {
        if (find(m.uuid) != null) {
            return; // delivered again (its receipt was not acknowledged before a logout): kept already
        }
        for (IMMessageFilter f : filters) {
            if (f.shouldIgnore(m)) {
                return;
            }
        }
        Recent recent = store(m, true);
        receiveObservers.post(new ArrayList<>(Collections.singletonList(m)));
        recentChanged(recent);
        if (m.direct == MsgDirectionEnum.In && !isChatting(m.sessionId, m.sessionType)
                && (m.config == null || m.config.enablePush)) {
            Im.get().main.post(() -> Im.get().notifyIncoming(m));
        }
    }

    void receiveNotification(JSONObject event) {
        CustomNotification n = new CustomNotification();
        n.setFromAccount(event.getString("from"));
        n.setSessionType(SessionTypeEnum.valueOf(event.getString("sessionType")));
        n.setSessionId(n.getSessionType() == SessionTypeEnum.P2P ? n.getFromAccount() : event.getString("sessionId"));
        n.setContent(event.getString("content"));
        notificationObservers.post(n);
    }

    void receiveBroadcast(JSONObject event) {
        broadcastObservers.post(new BroadcastMessage(event.getString("content")));
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        MessageImpl m = (MessageImpl) msg;
        m.fromAccount = Im.get().account;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        if (!resend) {
            m.time = System.currentTimeMillis();
        }
        recentChanged(store(m, false));
        return new Call<>(() -> {
            try {
                if (m.attachment instanceof ImageAttachment) {
                    inline((ImageAttachment) m.attachment);
                }
                JSONObject data = (JSONObject) Im.get().post("send", "msg", Wire.message(m));
                m.time = data.getLongValue("time");
                m.status = MsgStatusEnum.success;
            } catch (Exception e) {
                m.status = MsgStatusEnum.fail;
                throw e;
            } finally {
                statusObservers.post(m);
            }
            return null;
        });
    }

    /** The picture travels inside the message as a data: URL (Glide loads those). */
    private static void inline(ImageAttachment image) throws Exception {
        // The file's bytes travel inside the message itself instead of being uploaded to storage
        // as the SDK does, so an image that already carries a URL, or that has no local path, is
        // left as it is.
        if (image.getUrl() != null || image.getPath() == null) {
            return;
        }
        byte[] bytes;
        try (java.io.InputStream in = new java.io.FileInputStream(image.getPath())) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        }
        String mime = image.getPath().endsWith(".png") ? "image/png" : "image/jpeg";
        image.setUrl("data:" + mime + ";base64," + android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return new Call<>(() -> {
            Im.get().post("notify", "sessionId", notification.getSessionId(),
                    "sessionType", notification.getSessionType() == null ? SessionTypeEnum.P2P : notification.getSessionType(),
                    "content", notification.getContent());
            return null;
        });
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        return saveMessageToLocalEx(msg, notify, msg.getTime());
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        MessageImpl m = (MessageImpl) msg;
        m.time = time;
        if (m.status == MsgStatusEnum.sending) {
            m.status = MsgStatusEnum.success;
        }
        Recent recent = store(m, false);
        if (notify) {
            receiveObservers.post(new ArrayList<>(Collections.singletonList(m)));
        }
        recentChanged(recent);
        return new Call<>(() -> null);
    }

    @Override
    public void updateIMMessage(IMMessage msg) {
        MessageImpl stored = find(msg.getUuid());
        if (stored != null && stored != msg) {
            stored.localExtension = msg.getLocalExtension();
            stored.status = msg.getStatus();
            stored.attachment = msg.getAttachment();
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage msg) {
        MessageImpl stored = find(msg.getUuid());
        if (stored != null) {
            stored.status = msg.getStatus();
            statusObservers.post(stored);
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage msg) {
        Recent recent;
        synchronized (this) {
            List<MessageImpl> list = sessions.get(key(msg.getSessionId(), msg.getSessionType()));
            if (list == null) {
                return;
            }
            list.remove(find(msg.getUuid()));
            recent = recents.get(key(msg.getSessionId(), msg.getSessionType()));
            if (recent == null || recent.last == null || !recent.last.uuid.equals(msg.getUuid())) {
                return;
            }
            recent.last = list.isEmpty() ? null : list.get(list.size() - 1);
        }
        recentChanged(recent);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            sessions.remove(key(account, sessionType));
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingId = account;
            chattingType = sessionType;
        }
        if (account != null && !account.isEmpty()) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        Im.get().parser = customParser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        filters.add(filter);
    }

    /** Messages of the anchor's session older (QUERY_OLD) or newer than the anchor, or than toTime. */
    private List<IMMessage> around(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit, boolean asc) {
        List<MessageImpl> list = anchor == null ? all() : session(anchor.getSessionId(), anchor.getSessionType());
        long anchorTime = anchor == null || anchor.getTime() == 0
                ? (direction == QueryDirectionEnum.QUERY_OLD ? Long.MAX_VALUE : 0) : anchor.getTime();
        List<IMMessage> result = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = list.size() - 1; i >= 0 && result.size() < limit; i--) {
                MessageImpl m = list.get(i);
                if (m.time < anchorTime && m.time >= toTime && (anchor == null || !m.uuid.equals(anchor.getUuid()))) {
                    result.add(m);
                }
            }
            Collections.reverse(result);
        } else {
            for (MessageImpl m : list) {
                if (result.size() >= limit) {
                    break;
                }
                if (m.time > anchorTime && (toTime <= 0 || m.time <= toTime)) {
                    result.add(m);
                }
            }
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return new Call<>(() -> around(anchor, 0, direction, limit, asc));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        return new Call<>(() -> around(anchor, toTime, direction, limit, true));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return new Call<>(() -> {
            List<IMMessage> result = new ArrayList<>();
            for (IMMessage m : around(anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)) {
                if (m.getMsgType() == type && result.size() < limit) {
                    result.add(m);
                }
            }
            return result;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return new Call<>(() -> queryMessageListByUuidBlock(uuids));
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (String uuid : uuids) {
            MessageImpl m = find(uuid);
            if (m != null) {
                result.add(m);
            }
        }
        return result;
    }

    /** History kept by the server, older than the anchor (newest first); persist also stores it here. */
    private List<IMMessage> pull(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) throws Exception {
        JSONArray array = (JSONArray) Im.get().post("history", "sessionId", anchor.getSessionId(),
                "sessionType", anchor.getSessionType(), "anchorTime", anchor.getTime(), "anchorUuid", anchor.getUuid(),
                "toTime", toTime, "limit", limit, "direction", direction);
        List<IMMessage> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            MessageImpl m = Wire.message(array.getJSONObject(i));
            if (persist && find(m.uuid) == null) {
                store(m, false);
            }
            result.add(m);
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return new Call<>(() -> pull(anchor, 0, limit, QueryDirectionEnum.QUERY_OLD, persist));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        return new Call<>(() -> pull(anchor, toTime, limit, direction, persist));
    }

    private static boolean matches(IMMessage m, String keyword, List<String> fromAccounts) {
        return m.getContent() != null && m.getContent().contains(keyword)
                && (fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(m.getFromAccount()));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        return new Call<>(() -> {
            List<IMMessage> result = new ArrayList<>();
            for (IMMessage m : around(anchor, 0, QueryDirectionEnum.QUERY_OLD, Integer.MAX_VALUE, false)) {
                if (matches(m, keyword, fromAccounts) && result.size() < limit) {
                    result.add(m);
                }
            }
            return result;
        });
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
        return new Call<>(() -> {
            List<IMMessage> result = new ArrayList<>();
            List<MessageImpl> all = all();
            for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
                MessageImpl m = all.get(i);
                if (m.time <= (time == 0 ? Long.MAX_VALUE : time) && matches(m, keyword, fromAccounts)) {
                    result.add(m);
                }
            }
            return result;
        });
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new Call<>(() -> {
            List<RecentContact> list;
            synchronized (this) {
                list = new ArrayList<>(recents.values());
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            return list;
        });
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recents.get(key(contactId, sessionType));
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        Recent recent;
        synchronized (this) {
            recent = recents.remove(key(account, sessionType));
        }
        if (recent != null) {
            recentDeletedObservers.post(recent);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Recent r : recents.values()) {
            total += r.unread;
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Recent recent;
        synchronized (this) {
            recent = recents.get(key(account, sessionType));
            if (recent == null || recent.unread == 0) {
                return;
            }
            recent.unread = 0;
        }
        recentChanged(recent);
    }

    @Override
    public void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        synchronized (this) {
            for (Recent r : recents.values()) {
                if (r.unread > 0) {
                    r.unread = 0;
                    changed.add(r);
                }
            }
        }
        if (!changed.isEmpty()) {
            recentObservers.post(changed);
        }
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeletedObservers.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.register(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        // Nothing here ever posts to receiptObservers, so these observers are never called,
        // whereas the SDK calls them when the other side of a P2P session sends a read receipt.
        receiptObservers.register(observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        broadcastObservers.register(observer, register);
    }
}
