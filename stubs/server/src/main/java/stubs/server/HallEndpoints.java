package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Halls (P12, /hall/*): a hall has an owner (role 1), managers (2) and members (3); its group
 * chats are IM teams (extServer type 2) that hall members join; the owner sees the income menu.
 * A user is in one hall at most; halls are made by {@link #createHall} (the app has no screen for
 * it).
 */
public final class HallEndpoints implements EndpointGroup {

    public static final int ROLE_OWNER = 1;
    public static final int ROLE_MANAGER = 2;
    public static final int ROLE_MEMBER = 3;

    static final int PUBLIC_MAX = 2;
    static final int PRIVATE_MAX = 5;
    static final int MEMBER_MAX = 200;

    static final class Hall {
        final long hallId;
        String name;
        /** uid -> role, in joining order */
        final Map<Long, Integer> members = new LinkedHashMap<>();
        final Set<Long> applicants = new LinkedHashSet<>();

        Hall(long hallId) {
            this.hallId = hallId;
        }
    }

    static final class Chat {
        final long chatId;
        final long hallId;
        final String tid;
        String name;
        String notice;
        String icon;
        /** 1 public, 2 internal */
        int type;
        final Map<Long, Integer> members = new LinkedHashMap<>();

        Chat(long chatId, long hallId, String tid) {
            this.chatId = chatId;
            this.hallId = hallId;
            this.tid = tid;
        }
    }

    static final class Data {
        final Map<Long, Hall> halls = new LinkedHashMap<>();
        final Map<Long, Chat> chats = new LinkedHashMap<>();
        /** emoji code -> {hallId, inviter uid, expiry ms} */
        final Map<String, long[]> codes = new LinkedHashMap<>();
    }

    /** Four emoji made from the number, so each hall member's code differs. */
    static String emojiCode(long seed) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.appendCodePoint(0x1F600 + (int) (seed % 64));
            seed = seed / 64 + i + 1;
        }
        return code.toString();
    }

    static Data data(Store store) {
        return store.extension(Data.class, Data::new);
    }

    /** Makes a hall owned by ownerUid and answers its id. */
    public static long createHall(Store store, long ownerUid, String name) {
        Data d = data(store);
        synchronized (d) {
            Hall hall = new Hall(store.nextId("hall"));
            hall.name = name;
            hall.members.put(ownerUid, ROLE_OWNER);
            d.halls.put(hall.hallId, hall);
            return hall.hallId;
        }
    }

    /** Puts uid in the hall with the role. */
    public static void addMember(Store store, long hallId, long uid, int role) {
        Data d = data(store);
        synchronized (d) {
            d.halls.get(hallId).members.put(uid, role);
        }
    }

    /** Makes a group chat of the hall (and its IM team) with the owner in it; answers its chatId. */
    public static long createChat(Store store, long hallId, long ownerUid, String name, int type) {
        Data d = data(store);
        synchronized (d) {
            return newChat(store, d, hallId, ownerUid, name, "", type).chatId;
        }
    }

    /** The tid of the chat. */
    public static String tidOf(Store store, long chatId) {
        Data d = data(store);
        synchronized (d) {
            return d.chats.get(chatId).tid;
        }
    }

    /** Whether uid is in the chat. */
    public static boolean inChat(Store store, long chatId, long uid) {
        Data d = data(store);
        synchronized (d) {
            return d.chats.get(chatId).members.containsKey(uid);
        }
    }

    private static Chat newChat(Store store, Data d, long hallId, long ownerUid, String name, String notice, int type) {
        long chatId = store.nextId("hallChat");
        Chat chat = new Chat(chatId, hallId, "hall" + chatId);
        chat.name = name;
        chat.notice = notice;
        chat.type = type;
        chat.members.put(ownerUid, ROLE_OWNER);
        d.chats.put(chatId, chat);
        ImEndpoints.saveTeam(store, chat.tid, name, "{\"type\":2}");
        ImEndpoints.setTeamMember(store, chat.tid, ownerUid, true);
        return chat;
    }

    private static Hall hallOf(Data d, long uid) {
        for (Hall hall : d.halls.values()) {
            if (hall.members.containsKey(uid)) {
                return hall;
            }
        }
        return null;
    }

    private static Hall requireHall(Data d, long uid) {
        Hall hall = hallOf(d, uid);
        if (hall == null) {
            throw new ApiException(1600, "你还没有加入厅");
        }
        return hall;
    }

    private static Chat requireChat(Data d, long chatId) {
        Chat chat = d.chats.get(chatId);
        if (chat == null) {
            throw new ApiException(1601, "群聊不存在");
        }
        return chat;
    }

    private interface Call {
        Result run(Request request, Data d, long uid);
    }

    /** Runs the call for the ticket's uid, which must be the uid the request names. */
    private static Endpoint call(Store store, Call call) {
        return request -> {
            long uid = request.requireTicketUid(store);
            if (uid != request.requireLong("uid")) {
                return Result.fail(401, "登录已过期，请重新登录");
            }
            Data d = data(store);
            synchronized (d) {
                return call.run(request, d, uid);
            }
        };
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/hall/get", call(store, (request, d, uid) -> {
            Hall hall = d.halls.get(request.requireLong("hallId"));
            if (hall == null) {
                return Result.fail(1604, "厅不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("hallId", hall.hallId);
            o.addProperty("hallName", hall.name);
            Integer role = hall.members.get(uid);
            o.addProperty("roleType", role == null ? 0 : role);
            return Result.ok(o);
        }));
        routes.add("/hall/menus", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            JsonArray list = new JsonArray();
            list.add(option("member_join_manager", "添加成员"));
            if (hall.members.get(uid) == ROLE_OWNER) {
                list.add(option("look_hall_income", "查看收益"));
            }
            return Result.ok(list);
        }));
        routes.add("/hall/chat/list", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            JsonArray list = new JsonArray();
            for (Chat chat : d.chats.values()) {
                if (chat.hallId == hall.hallId && (chat.type == 1 || chat.members.containsKey(uid)
                        || hall.members.get(uid) != ROLE_MEMBER)) {
                    list.add(chatJson(chat, uid));
                }
            }
            return Result.ok(list);
        }));
        routes.add("/hall/chat/join", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            Hall hall = hallOf(d, uid);
            // An internal group is for its own hall's members only.
            if (chat.type != 1 && (hall == null || hall.hallId != chat.hallId)) {
                return Result.fail(1605, "内部群只有本厅成员可以加入");
            }
            if (chat.members.containsKey(uid)) {
                return Result.fail(1606, "你已经在群里了");
            }
            if (chat.members.size() >= MEMBER_MAX) {
                return Result.fail(1607, "群人数已满");
            }
            chat.members.put(uid, ROLE_MEMBER);
            ImEndpoints.setTeamMember(store, chat.tid, uid, true);
            return Result.ok(chat.tid);
        }));
        routes.add("/hall/chat/detail", call(store, (request, d, uid) -> {
            String tid = request.require("tid");
            for (Chat chat : d.chats.values()) {
                if (chat.tid.equals(tid)) {
                    return Result.ok(chatJson(chat, uid));
                }
            }
            return Result.fail(1601, "群聊不存在");
        }));
        routes.add("/hall/chat/limit", call(store, (request, d, uid) -> {
            JsonObject limit = new JsonObject();
            limit.addProperty("publicMax", PUBLIC_MAX);
            limit.addProperty("privateMax", PRIVATE_MAX);
            limit.addProperty("memberMax", MEMBER_MAX);
            return Result.ok(limit);
        }));
        routes.add("/hall/chat/create", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            if (hall.members.get(uid) != ROLE_OWNER) {
                return Result.fail(1608, "只有厅主可以建群");
            }
            int type = request.intParam("type", 2);
            int count = 0;
            for (Chat chat : d.chats.values()) {
                if (chat.hallId == hall.hallId && chat.type == type) {
                    count++;
                }
            }
            if (count >= (type == 1 ? PUBLIC_MAX : PRIVATE_MAX)) {
                return Result.fail(1609, "群数量已达上限");
            }
            Chat chat = newChat(store, d, hall.hallId, uid, request.require("name"), request.param("notice"), type);
            String members = request.param("members");
            if (members != null && !members.isEmpty()) {
                for (String m : members.split(",")) {
                    long member = Long.parseLong(m.trim());
                    if (hall.members.containsKey(member)) {
                        chat.members.put(member, ROLE_MEMBER);
                        ImEndpoints.setTeamMember(store, chat.tid, member, true);
                    }
                }
            }
            return Result.ok(chatJson(chat, uid));
        }));
        routes.add("/hall/members", call(store, (request, d, uid) -> Result.ok(members(store, requireHall(d, uid), false))));
        routes.add("/hall/managers", call(store, (request, d, uid) -> Result.ok(members(store, requireHall(d, uid), true))));
        routes.add("/hall/quit", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            if (hall.members.get(uid) == ROLE_OWNER) {
                return Result.fail(1602, "厅主不能退出厅");
            }
            hall.members.remove(uid);
            return Result.ok("");
        }));
        routes.add("/hall/secretCode/get", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            String code = emojiCode(uid * 31 + hall.hallId);
            long expire = System.currentTimeMillis() + 3L * 24 * 3600 * 1000;
            d.codes.put(code, new long[]{hall.hallId, uid, expire});
            JsonObject o = new JsonObject();
            o.addProperty("emojiCode", code);
            o.addProperty("shareContent", "复制这条消息打开App，加入“" + hall.name + "”" + code);
            o.addProperty("expireDate", expire);
            o.addProperty("expireDateStr", java.time.Instant.ofEpochMilli(expire).atZone(java.time.ZoneId.systemDefault())
                    .toLocalDate().toString());
            return Result.ok(o);
        }));
        routes.add("/hall/secretCode/check", call(store, (request, d, uid) -> {
            String text = request.require("text");
            JsonObject o = new JsonObject();
            o.addProperty("showDialog", true);
            for (Map.Entry<String, long[]> e : d.codes.entrySet()) {
                if (text.contains(e.getKey()) && e.getValue()[2] > System.currentTimeMillis()) {
                    Hall hall = d.halls.get(e.getValue()[0]);
                    Account inviter = store.account(e.getValue()[1]);
                    o.addProperty("type", 1);
                    o.addProperty("emojiCode", e.getKey());
                    o.addProperty("hallName", hall.name);
                    o.addProperty("nick", inviter == null ? "" : inviter.nick());
                    o.addProperty("msg", "");
                    return Result.ok(o);
                }
            }
            o.addProperty("type", 0);
            o.addProperty("msg", "暗号已过期");
            return Result.ok(o);
        }));
        routes.add("/hall/secretCode/join", call(store, (request, d, uid) -> {
            long[] code = d.codes.get(request.require("emojiCode"));
            if (code == null || code[2] <= System.currentTimeMillis()) {
                return Result.fail(1610, "暗号已过期");
            }
            if (hallOf(d, uid) != null) {
                return Result.fail(1611, "你已经在厅里了");
            }
            d.halls.get(code[0]).members.put(uid, ROLE_MEMBER);
            return Result.ok("加入成功");
        }));
        routes.add("/hall/income/total", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long[] range = dayRange(request);
            JsonArray members = new JsonArray();
            long total = 0;
            int row = 0;
            for (long member : hall.members.keySet()) {
                long gold = 0;
                for (JsonObject bill : WalletEndpoints.wallets(store).bills) {
                    if (bill.get("uid").getAsLong() == member && "1".equals(bill.get("billType").getAsString())
                            && bill.get("recordTime").getAsLong() >= range[0] && bill.get("recordTime").getAsLong() < range[1]
                            && bill.has("goldNum")) {
                        gold += bill.get("goldNum").getAsLong();
                    }
                }
                total += gold;
                Account account = store.account(member);
                JsonObject m = new JsonObject();
                m.addProperty("uid", member);
                m.addProperty("rowNum", String.valueOf(++row));
                m.addProperty("totalGoldNum", gold);
                if (account != null) {
                    m.addProperty("erbanNo", account.erbanNo());
                    m.addProperty("nick", account.nick());
                    m.addProperty("avatar", account.avatar());
                }
                members.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalGoldNum", total);
            o.add("members", members);
            return Result.ok(o);
        }));
        routes.add("/hall/name/update", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            if (hall.members.get(uid) != ROLE_OWNER) {
                return Result.fail(1603, "只有厅主可以修改厅名");
            }
            hall.name = request.require("name");
            return Result.ok("");
        }));
    }

    /** [start, end) in ms of the startDate..endDate days (yyyy-MM-dd). */
    private static long[] dayRange(Request request) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long start = java.time.LocalDate.parse(request.require("startDate")).atStartOfDay(zone).toInstant().toEpochMilli();
        long end = java.time.LocalDate.parse(request.require("endDate")).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        return new long[]{start, end};
    }

    private static JsonObject option(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("url", "");
        return o;
    }

    private static JsonObject chatJson(Chat chat, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("chatId", chat.chatId);
        o.addProperty("tid", chat.tid);
        o.addProperty("name", chat.name);
        o.addProperty("notice", chat.notice);
        o.addProperty("icon", chat.icon);
        o.addProperty("type", chat.type);
        Integer role = chat.members.get(uid);
        o.addProperty("role", role == null ? 0 : role);
        o.addProperty("inChat", role != null);
        o.addProperty("memberCount", chat.members.size());
        return o;
    }

    private static JsonObject members(Store store, Hall hall, boolean managersOnly) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : hall.members.entrySet()) {
            if (managersOnly && e.getValue() != ROLE_MANAGER) {
                continue;
            }
            Account account = store.account(e.getKey());
            JsonObject m = new JsonObject();
            m.addProperty("uid", e.getKey());
            m.addProperty("roleType", e.getValue());
            if (account != null) {
                m.addProperty("erbanNo", account.erbanNo());
                m.addProperty("nick", account.nick());
                m.addProperty("avatar", account.avatar());
                m.addProperty("gender", account.gender());
            }
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("members", list);
        return o;
    }
}
