package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Master and apprentice (mentoring): a master picks up a new user as apprentice, then the
 * missions run as IM cards (custom notifications, first 34): 341/342 say hi, 346/347 invite into
 * the master's room, 348/349 the apprentice agrees or refuses, 3410 success, 3411 refused. The
 * mentoring page reads the relations, the results marquee and the masters' ranking.
 */
final class MentoringEndpoints implements EndpointGroup {

    /** Codes the app reads: a pick-up already running, and a mission no longer valid. */
    static final int CODE_PICKING_UP = 90014;
    static final int CODE_NO_APPRENTICE = 90015;
    static final int CODE_MISSION_INVALID = 90020;

    static final class Data {
        /** master -> apprentice of the pick-up running now */
        final Map<Long, Long> pending = new LinkedHashMap<>();
        /** apprentice -> master, oldest first */
        final Map<Long, Long> masterOf = new LinkedHashMap<>();
    }

    private static Data data(Store store) {
        return store.extension(Data.class, Data::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/mentoring/pickUp/info", request -> {
            JsonObject info = new JsonObject();
            info.addProperty("title", "收徒");
            info.addProperty("content", "带新人完成四个任务，即可结为师徒");
            info.addProperty("tips", "同一时间只能收一个徒弟");
            return Result.ok(info);
        });
        routes.add("/mentoring/pickUp", request -> pickUp(request, store));
        routes.add("/mentoring/mission/sayHi", request -> {
            long master = request.requireLong("masterUid");
            long apprentice = request.requireLong("apprenticeUid");
            requirePending(store, master, apprentice);
            card(store, master, apprentice, master, 346, "任务二：邀请徒弟进房", "把徒弟带进你的房间");
            card(store, master, apprentice, apprentice, 347, "任务二：进入师父的房间", "等师父邀请你进房");
            return Result.ok("");
        });
        routes.add("/mentoring/mission/inviteEnable", request -> {
            requirePending(store, request.requireLong("masterUid"), request.requireLong("apprenticeUid"));
            return Result.ok("");
        });
        routes.add("/mentoring/mission/three", request -> {
            long master = request.requireLong("roomUid");
            long apprentice = request.requireLong("uid");
            requirePending(store, master, apprentice);
            card(store, master, apprentice, apprentice, 348, "任务三：拜师", "同意后结为师徒");
            card(store, master, apprentice, master, 349, "任务三：等徒弟拜师", "徒弟同意后结为师徒");
            return Result.ok("");
        });
        routes.add("/mentoring/build", request -> build(request, store));
        routes.add("/mentoring/list", request -> myList(request, store));
        routes.add("/mentoring/release", request -> {
            long master = request.requireLong("masterUid");
            long apprentice = request.requireLong("apprenticeUid");
            Data d = data(store);
            synchronized (d) {
                Long current = d.masterOf.get(apprentice);
                if (current == null || current != master) {
                    return Result.fail(404, "师徒关系不存在");
                }
                d.masterOf.remove(apprentice);
            }
            return Result.ok("");
        });
        routes.add("/mentoring/result/display", request -> {
            JsonArray list = new JsonArray();
            Data d = data(store);
            synchronized (d) {
                for (Map.Entry<Long, Long> e : d.masterOf.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("masterNick", nick(store, e.getValue()));
                    item.addProperty("apprenticeNick", nick(store, e.getKey()));
                    item.addProperty("notice", "结为师徒");
                    list.add(item);
                }
            }
            return Result.ok(list);
        });
        routes.add("/mentoring/ranking", request -> {
            Map<Long, Integer> counts = new LinkedHashMap<>();
            Data d = data(store);
            synchronized (d) {
                for (Long master : d.masterOf.values()) {
                    counts.merge(master, 1, Integer::sum);
                }
            }
            List<Map.Entry<Long, Integer>> sorted = new ArrayList<>(counts.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray masters = new JsonArray();
            for (Map.Entry<Long, Integer> e : sorted) {
                Account a = store.account(e.getKey());
                if (a != null) {
                    masters.add(a.toUserInfo());
                }
            }
            JsonObject result = new JsonObject();
            result.add("masterVos", masters);
            return Result.ok(result);
        });
    }

    private static String nick(Store store, long uid) {
        Account a = store.account(uid);
        return a == null ? "" : a.nick();
    }

    private static void requirePending(Store store, long master, long apprentice) {
        Data d = data(store);
        synchronized (d) {
            Long current = d.pending.get(master);
            if (current == null || current != apprentice) {
                throw new ApiException(CODE_MISSION_INVALID, "任务已失效");
            }
        }
    }

    /** The newest user who has no master and is not being picked up becomes the apprentice. */
    private static Result pickUp(Request request, Store store) {
        long master = request.requireLong("uid");
        Data d = data(store);
        long apprentice = 0;
        synchronized (d) {
            if (d.pending.containsKey(master)) {
                return Result.fail(CODE_PICKING_UP, "你正在收徒中");
            }
            List<Account> accounts = new ArrayList<>(store.accounts());
            for (int i = accounts.size() - 1; i >= 0; i--) {
                long uid = accounts.get(i).uid();
                if (uid != master && !d.masterOf.containsKey(uid) && !d.pending.containsValue(uid)
                        && !d.pending.containsKey(uid) && !d.masterOf.containsValue(uid)) {
                    apprentice = uid;
                    break;
                }
            }
            if (apprentice == 0) {
                return Result.fail(CODE_NO_APPRENTICE, "暂时没有可以收的徒弟");
            }
            d.pending.put(master, apprentice);
        }
        card(store, master, apprentice, master, 341, "任务一：和徒弟打招呼", "向徒弟打个招呼吧");
        card(store, master, apprentice, apprentice, 342, "任务一：等师父打招呼", "师父会来找你聊天");
        return Result.ok(apprentice);
    }

    /** type 1: the apprentice agrees, 2: refuses. */
    private static Result build(Request request, Store store) {
        long master = request.requireLong("masterUid");
        long apprentice = request.requireLong("apprenticeUid");
        requirePending(store, master, apprentice);
        boolean agree = "1".equals(request.require("type"));
        Data d = data(store);
        synchronized (d) {
            d.pending.remove(master);
            if (agree) {
                d.masterOf.put(apprentice, master);
            }
        }
        if (agree) {
            card(store, master, apprentice, master, 3410, "收徒成功", "你们已结为师徒");
            card(store, master, apprentice, apprentice, 3410, "拜师成功", "你们已结为师徒");
        } else {
            card(store, master, apprentice, master, 3411, "收徒失败", "徒弟拒绝了拜师");
        }
        return Result.ok("");
    }

    /**
     * The user's master (type 1) and apprentices (type 2). Each row carries the level object the list's
     * badges read; the store keeps no wealth or charm level, so it holds no badge url.
     */
    private static Result myList(Request request, Store store) {
        long uid = request.requireLong("uid");
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> rows = new ArrayList<>();
        Data d = data(store);
        synchronized (d) {
            Long master = d.masterOf.get(uid);
            if (master != null && store.account(master) != null) {
                JsonObject row = store.account(master).toUserInfo();
                row.addProperty("type", 1);
                row.add("userLevelVo", new JsonObject());
                rows.add(row);
            }
            for (Map.Entry<Long, Long> e : d.masterOf.entrySet()) {
                if (e.getValue() == uid && store.account(e.getKey()) != null) {
                    JsonObject row = store.account(e.getKey()).toUserInfo();
                    row.addProperty("type", 2);
                    row.add("userLevelVo", new JsonObject());
                    rows.add(row);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        return Result.ok(list);
    }

    /** Sends a mission card to one side; data is the other side's profile. */
    private static void card(Store store, long master, long apprentice, long to, int second, String title, String line) {
        long other = to == master ? apprentice : master;
        JsonObject mission = new JsonObject();
        mission.addProperty("masterUid", master);
        mission.addProperty("apprenticeUid", apprentice);
        mission.addProperty("title", title);
        JsonArray content = new JsonArray();
        content.add(line);
        mission.add("content", content);
        mission.addProperty("tips", line);
        mission.addProperty("message", "你好，我是你的师父，有问题随时找我~");
        Account o = store.account(other);
        if (o != null) {
            mission.add("data", o.toUserInfo());
        }
        JsonObject data = new JsonObject();
        data.add(second == 341 || second == 342 ? "simpleUserVoMissionVo" : "missionVo", mission);
        JsonObject content2 = new JsonObject();
        content2.addProperty("first", 34);
        content2.addProperty("second", second);
        content2.add("data", data);
        ImEndpoints.sendCustomNotification(store, other, to, content2.toString());
    }
}
