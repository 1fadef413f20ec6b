/*
 * Each account's events wait in a queue here until that account's client reads them by HTTP long
 * polling with a cursor, while the real NetEase IM service pushes them over the SDK's own
 * persistent connection. Messages, chat rooms, teams and friends are all answered from this one
 * process.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM server for the IM stand-in (the NIM SDK's stand-in inside the app, which cannot reach
 * the real IM server). Not part of the app's own API: the app's engine calls these /stub/im/...
 * paths with its accid (uid) and the IM token /oauth/token issued (AccountInfo.netEaseToken).
 * It keeps P2P and team messages (with history), per-account event queues read by long polling
 * (so a message one account sends reaches the others, offline ones at their next login), chat
 * rooms (members, roles, black list, mutes, the queue of mic seats) and their notifications,
 * friends and teams. The static methods at the end are for the app's other endpoints, which
 * play the part the app's backend plays towards the IM server (creating rooms, roles, teams...).
 */
final class ImEndpoints implements EndpointGroup {

    /** The NIM SDK's code for a wrong account or token. */
    static final int CODE_IM_AUTH_FAILED = 302;
    /** The token was replaced by a newer login of the same account. */
    static final int CODE_KICKED_BY_NEW_LOGIN = 417;
    static final int CODE_NOT_FOUND = 404;
    /** The NIM SDK's code for a P2P message to an account that black listed the sender. */
    static final int CODE_IN_BLACK_LIST = 7101;
    static final int CODE_NO_RIGHT = 403;
    /** Chat room codes: not in the room / black listed / muted. */
    static final int CODE_ROOM_NOT_ENTERED = 13002;
    static final int CODE_ROOM_BLACKLISTED = 13003;
    static final int CODE_ROOM_MUTED = 13004;

    /** An account that has not polled for this long is taken out of its chat rooms. */
    private static final long ONLINE_TIMEOUT_MS = 60_000;
    private static final long MAX_WAIT_MS = 25_000;

    // ---- data ----

    /** One account's pending events; the poll with after=n acknowledges everything up to n. */
    private static final class Inbox {
        final List<JsonObject> events = new ArrayList<>();
        long acked;
        volatile long lastSeen;
    }

    private static final class Member {
        final String accid;
        JsonElement ext;
        boolean admin;
        boolean online;
        long enterTime;
        long muteUntil;

        Member(String accid) {
            this.accid = accid;
        }
    }

    private static final class Room {
        final String id;
        String creator;
        JsonElement ext;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        /** key -> value, in the order they were set */
        final Map<String, String> queue = new LinkedHashMap<>();
        /** key -> account whose leaving clears it (updateQueueEx with transient) */
        final Map<String, String> transientOwner = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private static final class Team {
        final String tid;
        String name;
        String extServer;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> muted = new LinkedHashSet<>();

        Team(String tid) {
            this.tid = tid;
        }
    }

    /** The IM server's state, kept in the shared Store. */
    static final class ImData {
        final Map<String, Inbox> inboxes = new ConcurrentHashMap<>();
        final Map<String, Room> rooms = new LinkedHashMap<>();
        final Map<String, Team> teams = new LinkedHashMap<>();
        final Map<String, Set<String>> friends = new LinkedHashMap<>();
        final Map<String, Set<String>> mutedFriends = new LinkedHashMap<>();
        /** account -> the accounts whose P2P messages it refuses */
        final Map<String, Set<String>> blackLists = new LinkedHashMap<>();
        /** P2P and team messages, oldest first */
        final List<JsonObject> history = new ArrayList<>();
        /** chat room id -> the messages sent in it, oldest first */
        final Map<String, List<JsonObject>> roomLog = new LinkedHashMap<>();
        final Set<String> antiSpamWords = new LinkedHashSet<>();
    }

    private static ImData data(Store store) {
        return store.extension(ImData.class, ImData::new);
    }

    // ---- endpoints ----

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/stub/im/login", request -> login(request, store));
        routes.add("/stub/im/logout", request -> {
            String me = caller(request, store);
            store.imLogout(Long.parseLong(me));
            ImData d = data(store);
            synchronized (d) {
                for (Room room : new ArrayList<>(d.rooms.values())) {
                    leave(store, room, me);
                }
            }
            return Result.ok();
        });
        routes.add("/stub/im/poll", request -> poll(request, store));
        routes.add("/stub/im/send", request -> send(request, store));
        routes.add("/stub/im/notify", request -> notify(request, store));
        routes.add("/stub/im/history", request -> history(request, store));
        routes.add("/stub/im/users", request -> users(request, store));
        routes.add("/stub/im/team", request -> team(request, store));
        routes.add("/stub/im/teams", request -> teams(request, store));
        routes.add("/stub/im/friend/notify", request -> friendNotify(request, store));
        routes.add("/stub/im/friend/black", request -> friendBlack(request, store));
        routes.add("/stub/im/room/enter", request -> enter(request, store));
        routes.add("/stub/im/room/exit", request -> exit(request, store));
        routes.add("/stub/im/room/send", request -> roomSend(request, store));
        routes.add("/stub/im/room/info", request -> roomInfo(request, store));
        routes.add("/stub/im/room/members", request -> members(request, store));
        routes.add("/stub/im/room/black", request -> black(request, store));
        routes.add("/stub/im/room/kick", request -> kick(request, store));
        routes.add("/stub/im/room/update", request -> updateMember(request, store));
        routes.add("/stub/im/room/queue", request -> queue(request, store));
        routes.add("/stub/im/room/queue/offer", request -> offer(request, store));
        routes.add("/stub/im/room/queue/poll", request -> pollQueue(request, store));
    }

    /** The calling account, checked against the IM token of its last login. */
    private static String caller(Request request, Store store) {
        long uid = request.requireLong("accid");
        String token = store.imToken(uid);
        if (token == null || !token.equals(request.require("token"))) {
            throw new ApiException(CODE_IM_AUTH_FAILED, "IM 账号或令牌错误");
        }
        return String.valueOf(uid);
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static JsonElement json(String text) {
        return text == null ? null : JsonParser.parseString(text);
    }

    private static Result login(Request request, Store store) {
        long uid = request.requireLong("accid");
        if (!store.imLogin(uid, request.require("token"))) {
            return Result.fail(CODE_IM_AUTH_FAILED, "IM 账号或令牌错误");
        }
        String me = String.valueOf(uid);
        ImData d = data(store);
        Inbox inbox = d.inboxes.computeIfAbsent(me, a -> new Inbox());
        inbox.lastSeen = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        synchronized (d) {
            result.add("friends", strings(d.friends.getOrDefault(me, Collections.emptySet())));
            result.add("muted", strings(d.mutedFriends.getOrDefault(me, Collections.emptySet())));
            result.add("black", strings(d.blackLists.getOrDefault(me, Collections.emptySet())));
            result.add("antiSpamWords", strings(d.antiSpamWords));
        }
        synchronized (inbox) {
            result.addProperty("cursor", inbox.acked);
        }
        return Result.ok(result);
    }

    private static Result poll(Request request, Store store) {
        long uid = request.requireLong("accid");
        String token = store.imToken(uid);
        if (token == null || !token.equals(request.require("token"))) {
            throw new ApiException(CODE_KICKED_BY_NEW_LOGIN, "账号已在别处登录");
        }
        String me = String.valueOf(uid);
        long after = request.longParam("after", 0);
        long wait = Math.min(request.longParam("wait", 0), MAX_WAIT_MS);
        Inbox inbox = data(store).inboxes.computeIfAbsent(me, a -> new Inbox());
        long deadline = System.currentTimeMillis() + wait;
        JsonArray events = new JsonArray();
        long cursor = after;
        synchronized (inbox) {
            inbox.lastSeen = System.currentTimeMillis();
            inbox.acked = Math.max(inbox.acked, after);
            inbox.events.removeIf(e -> e.get("seq").getAsLong() <= inbox.acked);
            while (inbox.events.isEmpty() && System.currentTimeMillis() < deadline) {
                try {
                    inbox.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                inbox.lastSeen = System.currentTimeMillis();
            }
            for (JsonObject e : inbox.events) {
                events.add(e);
                cursor = Math.max(cursor, e.get("seq").getAsLong());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("cursor", cursor);
        result.add("events", events);
        return Result.ok(result);
    }

    /** Queues an event for the account (kept until its client acknowledges it). */
    private static void deliver(Store store, String accid, JsonObject event) {
        JsonObject e = event.deepCopy();
        e.addProperty("seq", store.nextId("im-event"));
        Inbox inbox = data(store).inboxes.computeIfAbsent(accid, a -> new Inbox());
        synchronized (inbox) {
            inbox.events.add(e);
            inbox.notifyAll();
        }
    }

    private static JsonObject event(String kind) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", kind);
        return e;
    }

    private static String nick(Store store, String accid) {
        Account a = account(store, accid);
        return a == null ? null : a.nick();
    }

    private static Account account(Store store, String accid) {
        try {
            return store.account(Long.parseLong(accid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- P2P and team messages ----

    private static Result send(Request request, Store store) {
        String me = caller(request, store);
        JsonObject msg = JsonParser.parseString(request.require("msg")).getAsJsonObject();
        return Result.ok(post(store, me, msg));
    }

    /** Stores the message and delivers it to the other side (P2P) or the other team members. */
    private static JsonObject post(Store store, String from, JsonObject msg) {
        long time = System.currentTimeMillis();
        msg.addProperty("from", from);
        msg.addProperty("fromNick", nick(store, from));
        msg.addProperty("time", time);
        String type = msg.get("sessionType").getAsString();
        String sessionId = msg.get("sessionId").getAsString();
        ImData d = data(store);
        List<String> to = new ArrayList<>();
        synchronized (d) {
            if ("Team".equals(type)) {
                Team team = d.teams.get(sessionId);
                if (team == null || !team.members.contains(from)) {
                    throw new ApiException(CODE_NO_RIGHT, "不在群里");
                }
                if (team.muted.contains(from)) {
                    throw new ApiException(CODE_NO_RIGHT, "已被禁言");
                }
                to.addAll(team.members);
                to.remove(from);
            } else {
                if (d.blackLists.getOrDefault(sessionId, Collections.emptySet()).contains(from)) {
                    throw new ApiException(CODE_IN_BLACK_LIST, "被对方拉黑");
                }
                to.add(sessionId);
            }
            d.history.add(msg);
        }
        JsonObject e = event("msg");
        e.add("msg", msg);
        for (String accid : to) {
            deliver(store, accid, e);
        }
        JsonObject result = new JsonObject();
        result.addProperty("time", time);
        return result;
    }

    private static Result notify(Request request, Store store) {
        String me = caller(request, store);
        String type = request.require("sessionType");
        String sessionId = request.require("sessionId");
        List<String> to = new ArrayList<>();
        if ("Team".equals(type)) {
            ImData d = data(store);
            synchronized (d) {
                Team team = d.teams.get(sessionId);
                if (team != null) {
                    to.addAll(team.members);
                }
            }
            to.remove(me);
        } else {
            to.add(sessionId);
        }
        JsonObject e = event("notify");
        e.addProperty("from", me);
        e.addProperty("sessionType", type);
        e.addProperty("sessionId", sessionId);
        e.addProperty("content", request.param("content"));
        for (String accid : to) {
            deliver(store, accid, e);
        }
        return Result.ok();
    }

    private static boolean inSession(JsonObject m, String me, String type, String sessionId) {
        if (!type.equals(m.get("sessionType").getAsString())) {
            return false;
        }
        String to = m.get("sessionId").getAsString();
        if ("P2P".equals(type)) {
            String from = m.get("from").getAsString();
            return from.equals(me) && to.equals(sessionId) || from.equals(sessionId) && to.equals(me);
        }
        return to.equals(sessionId);
    }

    /** The session's messages before the anchor (QUERY_OLD, newest first) or after it (QUERY_NEW). */
    private static Result history(Request request, Store store) {
        String me = caller(request, store);
        String type = request.require("sessionType");
        String sessionId = request.require("sessionId");
        long anchorTime = request.longParam("anchorTime", 0);
        long toTime = request.longParam("toTime", 0);
        int limit = request.intParam("limit", 100);
        boolean old = !"QUERY_NEW".equals(request.param("direction"));
        ImData d = data(store);
        JsonArray result = new JsonArray();
        synchronized (d) {
            if ("Team".equals(type)) {
                Team team = d.teams.get(sessionId);
                if (team == null || !team.members.contains(me)) {
                    throw new ApiException(CODE_NO_RIGHT, "不在群里");
                }
            }
            List<JsonObject> list = new ArrayList<>(d.history);
            if (old) {
                Collections.reverse(list);
            }
            for (JsonObject m : list) {
                if (result.size() >= limit) {
                    break;
                }
                long t = m.get("time").getAsLong();
                boolean inRange = old ? (anchorTime == 0 || t < anchorTime) && t >= toTime
                        : t > anchorTime && (toTime == 0 || t <= toTime);
                if (inRange && inSession(m, me, type, sessionId)) {
                    result.add(m);
                }
            }
        }
        return Result.ok(result);
    }

    private static Result users(Request request, Store store) {
        caller(request, store);
        JsonArray result = new JsonArray();
        for (String accid : request.require("accids").split(",")) {
            Account a = account(store, accid.trim());
            if (a != null) {
                JsonObject u = new JsonObject();
                u.addProperty("accid", String.valueOf(a.uid()));
                u.addProperty("name", a.nick());
                u.addProperty("avatar", a.avatar());
                u.addProperty("gender", a.gender());
                result.add(u);
            }
        }
        return Result.ok(result);
    }

    private static Result friendNotify(Request request, Store store) {
        String me = caller(request, store);
        String target = request.require("target");
        ImData d = data(store);
        synchronized (d) {
            Set<String> muted = d.mutedFriends.computeIfAbsent(me, a -> new LinkedHashSet<>());
            if (Boolean.parseBoolean(request.require("notify"))) {
                muted.remove(target);
            } else {
                muted.add(target);
            }
        }
        return Result.ok();
    }

    private static Result friendBlack(Request request, Store store) {
        String me = caller(request, store);
        String target = request.require("target");
        ImData d = data(store);
        synchronized (d) {
            Set<String> black = d.blackLists.computeIfAbsent(me, a -> new LinkedHashSet<>());
            if (Boolean.parseBoolean(request.require("black"))) {
                black.add(target);
            } else {
                black.remove(target);
            }
        }
        return Result.ok();
    }

    // ---- teams ----

    private static JsonObject teamJson(Team team, String me) {
        JsonObject t = new JsonObject();
        t.addProperty("tid", team.tid);
        t.addProperty("name", team.name);
        // Every team is reported as Advanced here, whatever was saved, while the real IM service
        // also has Normal teams.
        t.addProperty("type", "Advanced");
        t.addProperty("memberCount", team.members.size());
        t.addProperty("extServer", team.extServer);
        t.addProperty("myTeam", team.members.contains(me));
        // Every team is reported with the All notify type here, while in the real IM service each
        // member can set its own notify type, such as Manager or Mute.
        t.addProperty("notifyType", "All");
        JsonObject o = new JsonObject();
        o.add("team", t);
        if (team.members.contains(me)) {
            JsonObject m = new JsonObject();
            m.addProperty("tid", team.tid);
            m.addProperty("accid", me);
            m.addProperty("mute", team.muted.contains(me));
            o.add("me", m);
        }
        return o;
    }

    private static Result team(Request request, Store store) {
        String me = caller(request, store);
        ImData d = data(store);
        synchronized (d) {
            Team team = d.teams.get(request.require("tid"));
            if (team == null) {
                throw new ApiException(CODE_NOT_FOUND, "群不存在");
            }
            return Result.ok(teamJson(team, me));
        }
    }

    private static Result teams(Request request, Store store) {
        String me = caller(request, store);
        ImData d = data(store);
        JsonArray result = new JsonArray();
        synchronized (d) {
            for (Team team : d.teams.values()) {
                if (team.members.contains(me)) {
                    result.add(teamJson(team, me));
                }
            }
        }
        return Result.ok(result);
    }

    /** Tells every member (and the given former members) the team's current state. */
    private static void teamChanged(Store store, Team team, Iterable<String> others) {
        Set<String> to = new LinkedHashSet<>(team.members);
        for (String o : others) {
            to.add(o);
        }
        for (String accid : to) {
            JsonObject e = teamJson(team, accid);
            e.addProperty("kind", "team");
            deliver(store, accid, e);
        }
    }

    // ---- chat rooms ----

    private static Room room(ImData d, String roomId) {
        Room room = d.rooms.get(roomId);
        if (room == null) {
            throw new ApiException(CODE_NOT_FOUND, "聊天室不存在");
        }
        return room;
    }

    private static String memberType(Room room, Member m) {
        return m.accid.equals(room.creator) ? "CREATOR" : m.admin ? "ADMIN" : isFixed(room, m) ? "NORMAL" : "GUEST";
    }

    private static boolean isFixed(Room room, Member m) {
        return m.accid.equals(room.creator) || m.admin || room.blacklist.contains(m.accid);
    }

    private static JsonObject memberJson(Store store, Room room, Member m) {
        Account a = account(store, m.accid);
        JsonObject o = new JsonObject();
        o.addProperty("accid", m.accid);
        o.addProperty("nick", a == null ? null : a.nick());
        o.addProperty("avatar", a == null ? null : a.avatar());
        o.add("ext", m.ext);
        o.addProperty("memberType", memberType(room, m));
        o.addProperty("blacklisted", room.blacklist.contains(m.accid));
        o.addProperty("enterTime", m.enterTime);
        o.addProperty("tempMuteDuration", Math.max(0, (m.muteUntil - System.currentTimeMillis()) / 1000));
        return o;
    }

    private static JsonObject roomJson(Room room) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.id);
        o.addProperty("onlineUserCount", room.members.values().stream().filter(m -> m.online).count());
        o.add("ext", room.ext);
        return o;
    }

    /** Sends a room message (regular, or a notification from the server) to the members online. */
    private static long roomDeliver(Store store, Room room, String from, JsonObject msg, boolean toSender) {
        long time = System.currentTimeMillis();
        msg.addProperty("from", from);
        msg.addProperty("fromNick", nick(store, from));
        msg.addProperty("time", time);
        msg.addProperty("sessionType", "ChatRoom");
        msg.addProperty("sessionId", room.id);
        Member sender = from == null ? null : room.members.get(from);
        if (sender != null) {
            JsonObject s = new JsonObject();
            s.addProperty("nick", nick(store, from));
            Account a = account(store, from);
            s.addProperty("avatar", a == null ? null : a.avatar());
            s.add("ext", sender.ext);
            msg.add("sender", s);
        }
        JsonObject e = event("room_msg");
        e.add("msg", msg);
        for (Member m : room.members.values()) {
            if (m.online && (toSender || !m.accid.equals(from))) {
                deliver(store, m.accid, e);
            }
        }
        return time;
    }

    /** A chat room notification (member in/out, roles, queue) to every member online. */
    private static void roomNotify(Store store, Room room, String operator, String type, List<String> targets,
                                   JsonElement ext, JsonObject queue) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", type);
        attach.add("targets", strings(targets));
        List<String> nicks = new ArrayList<>();
        for (String t : targets) {
            String n = nick(store, t);
            nicks.add(n == null ? t : n);
        }
        attach.add("targetNicks", strings(nicks));
        if (ext != null) {
            attach.add("ext", ext);
        }
        if (queue != null) {
            attach.add("queue", queue);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", "n" + store.nextId("im-notification"));
        msg.addProperty("type", "notification");
        msg.addProperty("attach", attach.toString());
        roomDeliver(store, room, operator, msg, true);
    }

    private static void queueNotify(Store store, Room room, String operator, String change, String key, String value) {
        JsonObject q = new JsonObject();
        q.addProperty("changeType", change);
        q.addProperty("key", key);
        q.addProperty("content", value);
        roomNotify(store, room, operator, "ChatRoomQueueChange", Collections.emptyList(), null, q);
    }

    /** Takes an online member out: its transient queue items are polled, the room is told. */
    private static void leave(Store store, Room room, String accid) {
        Member m = room.members.get(accid);
        if (m == null || !m.online) {
            return;
        }
        for (Map.Entry<String, String> e : new ArrayList<>(room.transientOwner.entrySet())) {
            if (e.getValue().equals(accid)) {
                room.transientOwner.remove(e.getKey());
                String value = room.queue.remove(e.getKey());
                queueNotify(store, room, accid, "POLL", e.getKey(), value);
            }
        }
        roomNotify(store, room, accid, "ChatRoomMemberExit", Collections.singletonList(accid), null, null);
        m.online = false;
        if (!isFixed(room, m)) {
            room.members.remove(accid);
        }
    }

    /** Members whose client stopped polling are let go. */
    private static void dropLost(Store store, Room room) {
        long now = System.currentTimeMillis();
        for (Member m : new ArrayList<>(room.members.values())) {
            Inbox inbox = data(store).inboxes.get(m.accid);
            if (m.online && (inbox == null || now - inbox.lastSeen > ONLINE_TIMEOUT_MS)) {
                leave(store, room, m.accid);
            }
        }
    }

    private static Member entered(Room room, String accid) {
        Member m = room.members.get(accid);
        if (m == null || !m.online) {
            throw new ApiException(CODE_ROOM_NOT_ENTERED, "不在聊天室");
        }
        return m;
    }

    private static boolean isManager(Room room, String accid) {
        Member m = room.members.get(accid);
        return accid.equals(room.creator) || m != null && m.admin;
    }

    private static Result enter(Request request, Store store) {
        String me = caller(request, store);
        String roomId = request.require("roomId");
        ImData d = data(store);
        synchronized (d) {
            Room room = d.rooms.computeIfAbsent(roomId, Room::new);
            dropLost(store, room);
            if (room.blacklist.contains(me)) {
                throw new ApiException(CODE_ROOM_BLACKLISTED, "已被加入黑名单");
            }
            Member m = room.members.computeIfAbsent(me, Member::new);
            m.ext = json(request.param("ext"));
            boolean wasOnline = m.online;
            m.online = true;
            m.enterTime = System.currentTimeMillis();
            if (!wasOnline) {
                roomNotify(store, room, me, "ChatRoomMemberIn", Collections.singletonList(me), null, null);
            }
            JsonObject result = new JsonObject();
            result.add("room", roomJson(room));
            result.add("member", memberJson(store, room, m));
            return Result.ok(result);
        }
    }

    private static Result exit(Request request, Store store) {
        String me = caller(request, store);
        ImData d = data(store);
        synchronized (d) {
            Room room = d.rooms.get(request.require("roomId"));
            if (room != null) {
                leave(store, room, me);
            }
        }
        return Result.ok();
    }

    private static Result roomSend(Request request, Store store) {
        String me = caller(request, store);
        JsonObject msg = JsonParser.parseString(request.require("msg")).getAsJsonObject();
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, msg.get("sessionId").getAsString());
            Member m = entered(room, me);
            if (m.muteUntil > System.currentTimeMillis()) {
                throw new ApiException(CODE_ROOM_MUTED, "已被禁言");
            }
            JsonObject result = new JsonObject();
            result.addProperty("time", roomDeliver(store, room, me, msg, false));
            d.roomLog.computeIfAbsent(room.id, r -> new ArrayList<>()).add(msg);
            return Result.ok(result);
        }
    }

    private static Result roomInfo(Request request, Store store) {
        caller(request, store);
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            dropLost(store, room);
            return Result.ok(roomJson(room));
        }
    }

    /**
     * By accids, or by kind: NORMAL = fixed members (creator, admins, black listed), GUEST =
     * online others, ONLINE_NORMAL = online fixed members; newest entry first, before time (0 = now).
     */
    private static Result members(Request request, Store store) {
        caller(request, store);
        ImData d = data(store);
        JsonArray result = new JsonArray();
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            dropLost(store, room);
            String accids = request.param("accids");
            if (accids != null) {
                for (String accid : accids.split(",")) {
                    Member m = room.members.get(accid);
                    if (m != null) {
                        result.add(memberJson(store, room, m));
                    }
                }
                return Result.ok(result);
            }
            String kind = request.require("queryType");
            long time = request.longParam("time", 0);
            int limit = request.intParam("limit", 100);
            List<Member> list = new ArrayList<>(room.members.values());
            list.sort((a, b) -> Long.compare(b.enterTime, a.enterTime));
            for (Member m : list) {
                boolean fixed = isFixed(room, m);
                boolean wanted = "NORMAL".equals(kind) ? fixed
                        : "GUEST".equals(kind) ? !fixed && m.online : fixed && m.online;
                if (wanted && (time == 0 || m.enterTime < time) && result.size() < limit) {
                    result.add(memberJson(store, room, m));
                }
            }
        }
        return Result.ok(result);
    }

    private static void kickOut(Store store, Room room, String accid, String reason, JsonElement ext) {
        JsonObject e = event("room_kick");
        e.addProperty("roomId", room.id);
        e.addProperty("reason", reason);
        if (ext != null) {
            e.add("ext", ext);
        }
        boolean online = room.members.containsKey(accid) && room.members.get(accid).online;
        leave(store, room, accid);
        if (online) {
            deliver(store, accid, e);
        }
    }

    private static Result black(Request request, Store store) {
        String me = caller(request, store);
        String target = request.require("target");
        boolean add = Boolean.parseBoolean(request.require("add"));
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            if (!isManager(room, me)) {
                throw new ApiException(CODE_NO_RIGHT, "没有权限");
            }
            Member m = room.members.computeIfAbsent(target, Member::new);
            if (add) {
                room.blacklist.add(target);
                roomNotify(store, room, me, "ChatRoomMemberBlackAdd", Collections.singletonList(target), null, null);
                kickOut(store, room, target, "BE_BLACKLISTED", null);
            } else {
                room.blacklist.remove(target);
                if (!m.online && !isFixed(room, m)) {
                    room.members.remove(target);
                }
            }
            return Result.ok(memberJson(store, room, m));
        }
    }

    private static Result kick(Request request, Store store) {
        String me = caller(request, store);
        String target = request.require("target");
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            if (!isManager(room, me) || target.equals(room.creator)) {
                throw new ApiException(CODE_NO_RIGHT, "没有权限");
            }
            entered(room, target);
            kickOut(store, room, target, "KICK_OUT_BY_MANAGER", json(request.param("ext")));
        }
        return Result.ok();
    }

    private static Result updateMember(Request request, Store store) {
        String me = caller(request, store);
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            Member m = entered(room, me);
            if (request.param("ext") != null) {
                m.ext = json(request.param("ext"));
            }
            if (Boolean.parseBoolean(request.param("notify"))) {
                roomNotify(store, room, me, "ChatRoomMyRoomRoleUpdated", Collections.singletonList(me),
                        json(request.param("notifyExt")), null);
            }
            return Result.ok(memberJson(store, room, m));
        }
    }

    private static Result queue(Request request, Store store) {
        caller(request, store);
        ImData d = data(store);
        JsonArray result = new JsonArray();
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            dropLost(store, room);
            for (Map.Entry<String, String> e : room.queue.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("key", e.getKey());
                o.addProperty("value", e.getValue());
                result.add(o);
            }
        }
        return Result.ok(result);
    }

    private static Result offer(Request request, Store store) {
        String me = caller(request, store);
        String key = request.require("key");
        String value = request.require("value");
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            entered(room, me);
            room.queue.put(key, value);
            if (Boolean.parseBoolean(request.param("transient"))) {
                room.transientOwner.put(key, me);
            } else {
                room.transientOwner.remove(key);
            }
            queueNotify(store, room, me, "OFFER", key, value);
        }
        return Result.ok();
    }

    private static Result pollQueue(Request request, Store store) {
        String me = caller(request, store);
        String key = request.require("key");
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, request.require("roomId"));
            entered(room, me);
            if (!room.queue.containsKey(key)) {
                throw new ApiException(CODE_NOT_FOUND, "队列中没有 " + key);
            }
            String value = room.queue.remove(key);
            room.transientOwner.remove(key);
            queueNotify(store, room, me, "POLL", key, value);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("value", value);
            return Result.ok(o);
        }
    }

    // ---- for the app's other endpoints (the app backend's calls to the IM server) ----

    /**
     * Sets a key of the room's queue (a mic seat: key = position, value = its member), or takes it
     * out when value is null; the room is told as on a member's own queue change.
     */
    static void setQueue(Store store, String roomId, String key, String value, long operatorUid) {
        ImData d = data(store);
        synchronized (d) {
            Room room = d.rooms.get(roomId);
            if (room == null) {
                return;
            }
            room.transientOwner.remove(key);
            if (value == null) {
                String old = room.queue.remove(key);
                if (old != null) {
                    queueNotify(store, room, String.valueOf(operatorUid), "POLL", key, old);
                }
            } else {
                room.queue.put(key, value);
                queueNotify(store, room, String.valueOf(operatorUid), "OFFER", key, value);
            }
        }
    }

    /** The room's queue as it is now (key -> value). */
    static Map<String, String> queueOf(Store store, String roomId) {
        ImData d = data(store);
        synchronized (d) {
            Room room = d.rooms.get(roomId);
            return room == null ? Collections.emptyMap() : new LinkedHashMap<>(room.queue);
        }
    }

    /** The room's chat room, with its owner as creator (the room's opening). */
    static void createRoom(Store store, String roomId, long creatorUid) {
        ImData d = data(store);
        synchronized (d) {
            d.rooms.computeIfAbsent(roomId, Room::new).creator = String.valueOf(creatorUid);
        }
    }

    /** Makes a member manager of the room, or not; the room hears ChatRoomManagerAdd/Remove. */
    static void setRoomManager(Store store, String roomId, long uid, boolean manager, long operatorUid) {
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, roomId);
            String accid = String.valueOf(uid);
            Member m = room.members.computeIfAbsent(accid, Member::new);
            m.admin = manager;
            roomNotify(store, room, String.valueOf(operatorUid), manager ? "ChatRoomManagerAdd" : "ChatRoomManagerRemove",
                    Collections.singletonList(accid), null, null);
            if (!manager && !m.online && !isFixed(room, m)) {
                room.members.remove(accid);
            }
        }
    }

    /** The room's info changed: ChatRoomInfoUpdated with the given extension (e.g. {"type":1,"roomInfo":"..."}). */
    static void roomInfoUpdated(Store store, String roomId, JsonObject ext) {
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, roomId);
            room.ext = ext;
            roomNotify(store, room, room.creator, "ChatRoomInfoUpdated", Collections.emptyList(), ext, null);
        }
    }

    /**
     * Sets a field of a member's own extension (the entry under its accid, as the app enters with
     * it), as the backend's member update does; the room hears ChatRoomMyRoomRoleUpdated from the
     * member, carrying the new extension. Nothing happens for one not in the room.
     */
    static void setMemberExtField(Store store, String roomId, long uid, String field, JsonElement value) {
        ImData d = data(store);
        synchronized (d) {
            Room room = d.rooms.get(roomId);
            String accid = String.valueOf(uid);
            Member m = room == null ? null : room.members.get(accid);
            if (m == null || !m.online) {
                return;
            }
            JsonObject ext = m.ext != null && m.ext.isJsonObject() ? m.ext.getAsJsonObject() : new JsonObject();
            JsonObject own = ext.get(accid) != null && ext.get(accid).isJsonObject() ? ext.getAsJsonObject(accid) : new JsonObject();
            own.add(field, value);
            ext.add(accid, own);
            m.ext = ext;
            roomNotify(store, room, accid, "ChatRoomMyRoomRoleUpdated", Collections.singletonList(accid), null, null);
        }
    }

    /** Takes a member off the room's black list (the room's black list role taken away). */
    static void unblackInRoom(Store store, String roomId, long uid) {
        ImData d = data(store);
        synchronized (d) {
            room(d, roomId).blacklist.remove(String.valueOf(uid));
        }
    }

    /** Puts a member out of the room (as a manager's kick). */
    static void kickFromRoom(Store store, String roomId, long uid, JsonObject ext) {
        ImData d = data(store);
        synchronized (d) {
            kickOut(store, room(d, roomId), String.valueOf(uid), "KICK_OUT_BY_MANAGER", ext);
        }
    }

    /** Mutes a member of the room for the given seconds (0 lifts it). */
    static void muteInRoom(Store store, String roomId, long uid, long seconds) {
        ImData d = data(store);
        synchronized (d) {
            room(d, roomId).members.computeIfAbsent(String.valueOf(uid), Member::new).muteUntil =
                    System.currentTimeMillis() + seconds * 1000;
        }
    }

    /** A custom P2P message from one account (e.g. an official one) to another; attach is the CustomAttachment text. */
    static void sendCustomMessage(Store store, long fromUid, long toUid, String attach) {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", "s" + store.nextId("im-system-message"));
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("sessionId", String.valueOf(toUid));
        msg.addProperty("type", "custom");
        msg.addProperty("attach", attach);
        post(store, String.valueOf(fromUid), msg);
    }

    /** A custom chat room message sent for an account by the server, to every member online (the sender too). */
    static void sendRoomCustomMessage(Store store, String roomId, long fromUid, String attach) {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", "s" + store.nextId("im-system-message"));
        msg.addProperty("type", "custom");
        msg.addProperty("attach", attach);
        ImData d = data(store);
        synchronized (d) {
            Room room = room(d, roomId);
            roomDeliver(store, room, String.valueOf(fromUid), msg, true);
            d.roomLog.computeIfAbsent(room.id, r -> new ArrayList<>()).add(msg);
        }
    }

    /** A custom notification (not stored) from one account to another. */
    static void sendCustomNotification(Store store, long fromUid, long toUid, String content) {
        JsonObject e = event("notify");
        e.addProperty("from", String.valueOf(fromUid));
        e.addProperty("sessionType", "P2P");
        e.addProperty("sessionId", String.valueOf(toUid));
        e.addProperty("content", content);
        deliver(store, String.valueOf(toUid), e);
    }

    /** A broadcast to every account logged in on the IM stand-in. */
    static void broadcast(Store store, String content) {
        JsonObject e = event("broadcast");
        e.addProperty("content", content);
        for (Account a : store.accounts()) {
            if (store.isImOnline(a.uid())) {
                deliver(store, String.valueOf(a.uid()), e);
            }
        }
    }

    /** The messages sent in a chat room so far, oldest first (each with "from"). */
    static List<JsonObject> roomMessages(Store store, String roomId) {
        ImData d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.roomLog.getOrDefault(roomId, Collections.emptyList()));
        }
    }

    /** Whether owner black listed target (its P2P messages are refused). */
    static boolean isBlackListed(Store store, long owner, long target) {
        ImData d = data(store);
        synchronized (d) {
            return d.blackLists.getOrDefault(String.valueOf(owner), Collections.emptySet()).contains(String.valueOf(target));
        }
    }

    /** Makes two accounts friends, or not; both are told. */
    static void setFriends(Store store, long uidA, long uidB, boolean friends) {
        String a = String.valueOf(uidA);
        String b = String.valueOf(uidB);
        ImData d = data(store);
        synchronized (d) {
            for (String[] pair : new String[][]{{a, b}, {b, a}}) {
                Set<String> set = d.friends.computeIfAbsent(pair[0], x -> new LinkedHashSet<>());
                if (friends ? set.add(pair[1]) : set.remove(pair[1])) {
                    JsonObject e = event("friend");
                    e.add("added", strings(friends ? Collections.singletonList(pair[1]) : Collections.emptyList()));
                    e.add("deleted", strings(friends ? Collections.emptyList() : Collections.singletonList(pair[1])));
                    deliver(store, pair[0], e);
                }
            }
        }
    }

    /** Creates or renames a team; extServer is the JSON the app reads its kind from ({"type":0|1|2}). */
    static void saveTeam(Store store, String tid, String name, String extServer) {
        ImData d = data(store);
        synchronized (d) {
            Team team = d.teams.computeIfAbsent(tid, Team::new);
            team.name = name;
            team.extServer = extServer;
            teamChanged(store, team, Collections.emptyList());
        }
    }

    /** Adds an account to a team, or takes it out; members are told. */
    static void setTeamMember(Store store, String tid, long uid, boolean member) {
        ImData d = data(store);
        synchronized (d) {
            Team team = d.teams.get(tid);
            if (team == null) {
                throw new ApiException(CODE_NOT_FOUND, "群不存在");
            }
            String accid = String.valueOf(uid);
            if (member) {
                team.members.add(accid);
            } else {
                team.members.remove(accid);
                team.muted.remove(accid);
            }
            teamChanged(store, team, Collections.singletonList(accid));
        }
    }

    /** Mutes a team member, or lifts it. */
    static void muteInTeam(Store store, String tid, long uid, boolean mute) {
        ImData d = data(store);
        synchronized (d) {
            Team team = d.teams.get(tid);
            if (team == null) {
                throw new ApiException(CODE_NOT_FOUND, "群不存在");
            }
            if (mute) {
                team.muted.add(String.valueOf(uid));
            } else {
                team.muted.remove(String.valueOf(uid));
            }
            teamChanged(store, team, Collections.emptyList());
        }
    }

    /** The words the client's local anti-spam check refuses (taken at its next login). */
    static void setAntiSpamWords(Store store, List<String> words) {
        ImData d = data(store);
        synchronized (d) {
            d.antiSpamWords.clear();
            d.antiSpamWords.addAll(words);
        }
    }
}
