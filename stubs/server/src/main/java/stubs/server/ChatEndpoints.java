package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Private chat, follows and fans (IM, public chat hall, mentoring): /api/web/checkChat,
 * /user/online/get, /fans/like, /fans/islike, /fans/following, /fans/fanslist, /fans/fdelete,
 * /greet/msg/getOne, the profiles of a list of users /user/list, and the public chat hall (its
 * chat room named by /client/init, its message centre, muting). A follow both ways makes two
 * users IM friends.
 */
public final class ChatEndpoints implements EndpointGroup {

    /** uid -> the uids it follows, in the order followed. */
    static final class Follows {
        final Map<Long, Set<Long>> following = new LinkedHashMap<>();

        synchronized boolean follows(long uid, long target) {
            return following.getOrDefault(uid, Collections.emptySet()).contains(target);
        }

        synchronized List<Long> followingOf(long uid) {
            return new ArrayList<>(following.getOrDefault(uid, Collections.emptySet()));
        }

        synchronized List<Long> fansOf(long uid) {
            List<Long> fans = new ArrayList<>();
            for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
                if (e.getValue().contains(uid)) {
                    fans.add(e.getKey());
                }
            }
            return fans;
        }

        synchronized boolean set(long uid, long target, boolean follow) {
            Set<Long> set = following.computeIfAbsent(uid, u -> new LinkedHashSet<>());
            return follow ? set.add(target) : set.remove(target);
        }
    }

    /** The public chat hall: an IM chat room owned by a system account, made on first use. */
    static final class Hall {
        long roomId;
        long ownerUid;
        /** who may mute users in the hall besides its owner */
        final Set<Long> admins = new LinkedHashSet<>();
    }

    static synchronized Hall hall(Store store) {
        Hall hall = store.extension(Hall.class, Hall::new);
        if (hall.roomId == 0) {
            Account owner = store.createAccount("10000000000", Store.randomToken());
            owner.setNick("交友大厅");
            hall.ownerUid = owner.uid();
            hall.roomId = 900000 + store.nextId("hall");
            ImEndpoints.createRoom(store, String.valueOf(hall.roomId), owner.uid());
        }
        return hall;
    }

    /** /client/init also names the public chat hall (InitInfo publicChatRoomId / publicChatRoomUid). */
    static Result withHall(Result init, Store store) {
        if (init.data() instanceof JsonObject) {
            Hall hall = hall(store);
            ((JsonObject) init.data()).addProperty("publicChatRoomId", hall.roomId);
            ((JsonObject) init.data()).addProperty("publicChatRoomUid", String.valueOf(hall.ownerUid));
        }
        return init;
    }

    static Follows follows(Store store) {
        return store.extension(Follows.class, Follows::new);
    }

    /** Adds the counts of the uid's fans and follows to a profile that /user/info/get answers. */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        profile.addProperty("fansNum", follows(store).fansOf(uid).size());
        profile.addProperty("followNum", follows(store).followingOf(uid).size());
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/api/web/checkChat", request -> checkChat(request, store));
        routes.add("/user/online/get", request -> Result.ok(store.isImOnline(request.requireLong("targetUid"))));
        routes.add("/fans/like", request -> like(request, store));
        routes.add("/fans/fdelete", request -> {
            long me = request.requireTicketUid(store);
            return follow(store, me, request.requireLong("likedUid"), false);
        });
        routes.add("/fans/islike", request -> Result.ok(follows(store).follows(request.requireLong("uid"), request.requireLong("isLikeUid"))));
        routes.add("/fans/following", request -> {
            long uid = request.requireLong("uid");
            return Result.ok(page(store, follows(store).followingOf(uid), request));
        });
        routes.add("/fans/fanslist", request -> {
            long uid = request.requireLong("uid");
            JsonObject result = new JsonObject();
            result.add("fansList", page(store, follows(store).fansOf(uid), request));
            return Result.ok(result);
        });
        routes.add("/user/list", request -> {
            JsonArray users = new JsonArray();
            for (String uid : request.require("uids").split(",")) {
                Account a = uid.trim().isEmpty() ? null : store.account(Long.parseLong(uid.trim()));
                if (a != null) {
                    users.add(a.toUserInfo());
                }
            }
            return Result.ok(users);
        });
        routes.add("/publicchat/msg/list", request -> hallMessages(request, store));
        routes.add("/publicchat/mute", request -> {
            long uid = request.requireLong("uid");
            Hall hall = hall(store);
            if (uid != hall.ownerUid && !hall.admins.contains(uid)) {
                return Result.fail(403, "没有禁言权限");
            }
            ImEndpoints.muteInRoom(store, String.valueOf(hall.roomId), request.requireLong("targetUid"),
                    60L * request.intParam("minutes", 10));
            return Result.ok("");
        });
        routes.add("/greet/msg/getOne", request -> {
            Account target = store.account(request.requireLong("targetUid"));
            return Result.ok("你好呀" + (target == null || target.nick() == null ? "" : "，" + target.nick()) + "，交个朋友吧~");
        });
    }

    /**
     * The hall's messages of the message centre, newest first: type 0 those that @ uid (an @
     * message, first 28 / second 282, naming uid), type 1 those uid sent.
     */
    private static Result hallMessages(Request request, Store store) {
        String uid = request.require("uid");
        int type = request.intParam("type", 0);
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        Hall hall = hall(store);
        List<JsonObject> all = ImEndpoints.roomMessages(store, String.valueOf(hall.roomId));
        Collections.reverse(all);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : all) {
            boolean keep;
            if (type == 1) {
                keep = uid.equals(m.get("from").getAsString());
            } else {
                keep = m.has("attach") && !m.get("attach").isJsonNull() && aits(m.get("attach").getAsString(), uid);
            }
            if (keep) {
                mine.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            JsonObject m = mine.get(i);
            JsonObject item = new JsonObject();
            boolean custom = "custom".equalsIgnoreCase(m.get("type").getAsString());
            item.addProperty("msgType", custom ? "CUSTOM" : "TEXT");
            item.addProperty("attach", custom ? m.get("attach").getAsString() : m.get("content").getAsString());
            item.addProperty("roomId", hall.roomId);
            item.addProperty("fromAccount", m.get("from").getAsString());
            item.addProperty("fromExt", m.has("remoteExt") && !m.get("remoteExt").isJsonNull() ? m.get("remoteExt").toString() : "{}");
            list.add(item);
        }
        return Result.ok(list);
    }

    private static boolean aits(String attach, String uid) {
        try {
            JsonObject a = com.google.gson.JsonParser.parseString(attach).getAsJsonObject();
            if (a.get("first").getAsInt() != 28 || a.get("second").getAsInt() != 282) {
                return false;
            }
            JsonObject info = a.getAsJsonObject("data").getAsJsonObject("aitFriendsInfo");
            for (com.google.gson.JsonElement e : info.getAsJsonArray("atUids")) {
                if (uid.equals(e.getAsString())) {
                    return true;
                }
            }
        } catch (RuntimeException notAnAit) {
            return false;
        }
        return false;
    }

    /** Whether uid may write to targetUid: not when targetUid black listed uid. */
    private static Result checkChat(Request request, Store store) {
        long uid = request.requireLong("uid");
        long target = request.requireLong("targetUid");
        if (store.account(target) == null) {
            return Result.fail(404, "用户不存在");
        }
        if (ImEndpoints.isBlackListed(store, target, uid)) {
            return Result.ok(false).with("message", "对方已将你拉黑，无法发送消息");
        }
        return Result.ok(true);
    }

    /** type 1 follows likedUid, 2 unfollows. */
    private static Result like(Request request, Store store) {
        long me = request.requireTicketUid(store);
        long liked = request.requireLong("likedUid");
        return follow(store, me, liked, "1".equals(request.require("type")));
    }

    private static Result follow(Store store, long me, long liked, boolean follow) {
        if (store.account(liked) == null) {
            return Result.fail(404, "用户不存在");
        }
        if (me == liked) {
            return Result.fail(400, "不能关注自己");
        }
        Follows f = follows(store);
        f.set(me, liked, follow);
        ImEndpoints.setFriends(store, me, liked, f.follows(me, liked) && f.follows(liked, me));
        return Result.ok("");
    }

    /** For tests: uid follows (or unfollows) target, as /fans/like does. */
    public static void setFollow(Store store, long uid, long target, boolean follow) {
        follow(store, uid, target, follow);
    }

    /** Whether uid follows target. */
    public static boolean follows(Store store, long uid, long target) {
        return follows(store).follows(uid, target);
    }

    /** One page (pageNo from 1) of the users, in the profile shape plus the room they are in (none here). */
    private static JsonArray page(Store store, List<Long> uids, Request request) {
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < uids.size() && i < pageNo * pageSize; i++) {
            Account account = store.account(uids.get(i));
            if (account != null) {
                list.add(account.toUserInfo());
            }
        }
        return list;
    }
}
