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
 * Private chat, follows and fans (P08: IM, public chat hall, mentoring): /api/web/checkChat,
 * /user/online/get, /fans/like, /fans/islike, /fans/following, /fans/fanslist, /fans/fdelete,
 * /greet/msg/getOne. A follow both ways makes two users IM friends.
 */
final class ChatEndpoints implements EndpointGroup {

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

    static Follows follows(Store store) {
        return store.extension(Follows.class, Follows::new);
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
        routes.add("/greet/msg/getOne", request -> {
            Account target = store.account(request.requireLong("targetUid"));
            return Result.ok("你好呀" + (target == null || target.nick() == null ? "" : "，" + target.nick()) + "，交个朋友吧~");
        });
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
