package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Halls (/hall/*): a hall has an owner (role 1), managers (2) and members (3); its group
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
        /** manager uid -> the codes of MANAGER_AUTHS granted to them */
        final Map<Long, Set<String>> managerAuths = new LinkedHashMap<>();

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
        final Set<Long> banned = new LinkedHashSet<>();
        /** members who turned the chat's message prompt off */
        final Set<Long> quiet = new LinkedHashSet<>();

        Chat(long chatId, long hallId, String tid) {
            this.chatId = chatId;
            this.hallId = hallId;
            this.tid = tid;
        }
    }

    /** What the owner may do; a manager does what the owner granted of the first two. */
    static final String[][] AUTHS = {
            {"member_join_manager", "添加成员"}, {"member_exit_manager", "移除成员"}, {"hall_manager_set", "设置管理员"}};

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

    /** The hall the user is in (hallId 0: none), on the user's profile. */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        Data d = data(store);
        synchronized (d) {
            Hall hall = hallOf(d, uid);
            profile.addProperty("hallId", hall == null ? 0 : hall.hallId);
        }
    }

    /** A code of the hall member uid that lets others join the hall for 3 days. */
    private static String newCode(Data d, Hall hall, long uid) {
        String code = emojiCode(uid * 31 + hall.hallId);
        d.codes.put(code, new long[]{hall.hallId, uid, System.currentTimeMillis() + 3L * 24 * 3600 * 1000});
        return code;
    }

    /** The code the member shares (as /hall/secretCode/get makes it). */
    public static String secretCode(Store store, long uid) {
        Data d = data(store);
        synchronized (d) {
            return newCode(d, requireHall(d, uid), uid);
        }
    }

    /** Grants the manager the auth. */
    public static void grant(Store store, long hallId, long managerUid, String code) {
        Data d = data(store);
        synchronized (d) {
            d.halls.get(hallId).managerAuths.computeIfAbsent(managerUid, k -> new LinkedHashSet<>()).add(code);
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

    /** uid's role in the chat (ROLE_*), or null when not in it. */
    public static Integer chatRole(Store store, long chatId, long uid) {
        Data d = data(store);
        synchronized (d) {
            return d.chats.get(chatId).members.get(uid);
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
        ImEndpoints.saveTeam(store, chat.tid, name, "{\"type\":1}");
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

    /** Whether uid may do the auth in the hall (the owner may do all). */
    private static boolean can(Hall hall, long uid, String code) {
        Integer role = hall.members.get(uid);
        return role != null && (role == ROLE_OWNER || (role == ROLE_MANAGER && !"hall_manager_set".equals(code)
                && hall.managerAuths.getOrDefault(uid, Set.of()).contains(code)));
    }

    private static JsonArray auths(Hall hall, long uid, boolean managerAuthsOnly) {
        JsonArray list = new JsonArray();
        for (String[] auth : AUTHS) {
            if (managerAuthsOnly && "hall_manager_set".equals(auth[0])) {
                continue;
            }
            boolean own = can(hall, uid, auth[0]);
            if (!managerAuthsOnly && !own) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", auth[0]);
            o.addProperty("name", auth[1]);
            o.addProperty("description", auth[1]);
            o.addProperty("status", own ? 1 : 0);
            list.add(o);
        }
        if (!managerAuthsOnly && hall.members.get(uid) != null && hall.members.get(uid) != ROLE_OWNER) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "hall_exit");
            o.addProperty("name", "退出厅");
            o.addProperty("description", "退出厅");
            o.addProperty("status", 1);
            list.add(o);
        }
        return list;
    }

    /** The chat, which uid must manage (its owner or a manager of it). */
    private static Chat managedChat(Data d, Request request, long uid) {
        Chat chat = requireChat(d, request.requireLong("chatId"));
        Integer role = chat.members.get(uid);
        if (role == null || role == ROLE_MEMBER) {
            throw new ApiException(1612, "只有群主和管理员可以操作");
        }
        return chat;
    }

    private static JsonObject chatMember(Store store, Chat chat, long member) {
        JsonObject m = new JsonObject();
        Account account = store.account(member);
        m.addProperty("uid", member);
        m.addProperty("chatId", chat.chatId);
        m.addProperty("roleType", chat.members.get(member));
        m.addProperty("bannedStatus", chat.banned.contains(member));
        if (account != null) {
            m.addProperty("erbanNo", account.erbanNo());
            m.addProperty("nick", account.nick());
            m.addProperty("avatar", account.avatar());
            m.addProperty("gender", account.gender());
        }
        return m;
    }

    private static void removeFromChat(Store store, Chat chat, long member) {
        chat.members.remove(member);
        chat.banned.remove(member);
        chat.quiet.remove(member);
        ImEndpoints.setTeamMember(store, chat.tid, member, false);
    }

    /** A page of the list (page from 1). */
    private static <T> List<T> page(List<T> all, Request request) {
        int pageSize = request.intParam("pageSize", 20);
        int from = Math.max(0, (request.intParam("page", 1) - 1) * pageSize);
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
    }

    @Override
    public void register(Routes routes, Store store) {
        registerMembers(routes, store);
        registerChats(routes, store);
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
            Chat chat = newChat(store, d, hall.hallId, uid, request.require("name"), "", type);
            chat.icon = request.param("icon");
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
        // one page of the hall's members; count is all of them
        routes.add("/hall/members", call(store, (request, d, uid) -> {
            JsonObject all = members(store, requireHall(d, uid), false);
            List<JsonElement> members = new ArrayList<>();
            all.getAsJsonArray("members").forEach(members::add);
            JsonArray shown = new JsonArray();
            page(members, request).forEach(shown::add);
            all.add("members", shown);
            return Result.ok(all);
        }));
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
            String code = newCode(d, hall, uid);
            long expire = d.codes.get(code)[2];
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
            List<JsonObject> rows = new ArrayList<>();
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
                m.addProperty("totalGoldNum", gold);
                if (account != null) {
                    m.addProperty("erbanNo", account.erbanNo());
                    m.addProperty("nick", account.nick());
                    m.addProperty("avatar", account.avatar());
                }
                rows.add(m);
            }
            // ranked by income, the highest first
            rows.sort((a, b) -> Long.compare(b.get("totalGoldNum").getAsLong(), a.get("totalGoldNum").getAsLong()));
            for (JsonObject m : rows) {
                m.addProperty("rowNum", String.valueOf(members.size() + 1));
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
            return Result.ok("修改成功");
        }));
    }

    private void registerMembers(Routes routes, Store store) {
        // The hall the target is in, seen by uid.
        routes.add("/hall/owner", call(store, (request, d, uid) -> {
            Hall hall = hallOf(d, request.requireLong("targetUid"));
            if (hall == null) {
                return Result.fail(1604, "厅不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("hallId", hall.hallId);
            o.addProperty("hallName", hall.name);
            o.addProperty("inHall", hall.members.containsKey(uid));
            for (Chat chat : d.chats.values()) {
                if (chat.hallId == hall.hallId && chat.type == 1) {
                    o.addProperty("hasPublicChat", true);
                    o.addProperty("publicChatId", chat.chatId);
                    o.addProperty("publicTeamId", chat.tid);
                    o.add("publicChat", chatJson(chat, uid));
                    break;
                }
            }
            return Result.ok(o);
        }));
        routes.add("/hall/apply", call(store, (request, d, uid) -> {
            Hall hall = d.halls.get(request.requireLong("hallId"));
            if (hall == null) {
                return Result.fail(1604, "厅不存在");
            }
            if (hallOf(d, uid) != null) {
                return Result.fail(1611, "你已经在厅里了");
            }
            hall.applicants.add(uid);
            return Result.ok("申请已提交，请等待厅主审核");
        }));
        // Members whose nick holds the key or whose number is the key.
        routes.add("/hall/members/query", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            String key = request.require("key").trim();
            JsonObject all = members(store, hall, false);
            JsonArray found = new JsonArray();
            for (com.google.gson.JsonElement e : all.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (!key.isEmpty() && ((m.has("nick") && m.get("nick").getAsString().contains(key))
                        || (m.has("erbanNo") && m.get("erbanNo").getAsString().equals(key)))) {
                    found.add(m);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", found.size());
            o.add("members", found);
            return Result.ok(o);
        }));
        routes.add("/hall/invite", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long target = request.requireLong("targetUid");
            if (!can(hall, uid, "member_join_manager")) {
                return Result.fail(1613, "没有添加成员的权限");
            }
            if (store.account(target) == null) {
                return Result.fail(1614, "用户不存在");
            }
            if (hallOf(d, target) != null) {
                return Result.fail(1615, "对方已经在厅里了");
            }
            hall.members.put(target, ROLE_MEMBER);
            return Result.ok("");
        }));
        routes.add("/hall/remove", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long target = request.requireLong("targetUid");
            Integer role = hall.members.get(target);
            if (!can(hall, uid, "member_exit_manager")) {
                return Result.fail(1616, "没有移除成员的权限");
            }
            if (role == null) {
                return Result.fail(1617, "对方不在厅里");
            }
            if (role == ROLE_OWNER || (role == ROLE_MANAGER && hall.members.get(uid) != ROLE_OWNER)) {
                return Result.fail(1618, "不能移除厅主或管理员");
            }
            hall.members.remove(target);
            hall.managerAuths.remove(target);
            return Result.ok("");
        }));
        routes.add("/hall/auths", call(store, (request, d, uid) -> Result.ok(auths(requireHall(d, uid), uid, false))));
        routes.add("/hall/manager", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long target = request.requireLong("targetUid");
            if (!can(hall, uid, "hall_manager_set")) {
                return Result.fail(1619, "只有厅主可以设置管理员");
            }
            Integer role = hall.members.get(target);
            if (role == null || role == ROLE_OWNER) {
                return Result.fail(1617, "对方不在厅里");
            }
            if (Boolean.parseBoolean(request.require("manager"))) {
                hall.members.put(target, ROLE_MANAGER);
                hall.managerAuths.put(target, new LinkedHashSet<>(List.of(AUTHS[0][0], AUTHS[1][0])));
            } else {
                hall.members.put(target, ROLE_MEMBER);
                hall.managerAuths.remove(target);
            }
            return Result.ok("");
        }));
        routes.add("/hall/manager/auths", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long target = request.requireLong("targetUid");
            if (hall.members.get(target) == null || hall.members.get(target) != ROLE_MANAGER) {
                return Result.fail(1620, "对方不是管理员");
            }
            return Result.ok(auths(hall, target, true));
        }));
        routes.add("/hall/manager/auths/set", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long target = request.requireLong("targetUid");
            if (!can(hall, uid, "hall_manager_set")) {
                return Result.fail(1619, "只有厅主可以设置管理员");
            }
            if (hall.members.get(target) == null || hall.members.get(target) != ROLE_MANAGER) {
                return Result.fail(1620, "对方不是管理员");
            }
            Set<String> granted = new LinkedHashSet<>();
            for (String code : request.require("authCodes").split(",")) {
                if (code.equals(AUTHS[0][0]) || code.equals(AUTHS[1][0])) {
                    granted.add(code);
                }
            }
            hall.managerAuths.put(target, granted);
            return Result.ok("");
        }));
        // The gifts the member with the number received in the days, by gift.
        routes.add("/hall/income/detail", call(store, (request, d, uid) -> {
            Hall hall = requireHall(d, uid);
            long[] range = dayRange(request);
            long member = -1;
            for (long m : hall.members.keySet()) {
                Account account = store.account(m);
                if (account != null && String.valueOf(account.erbanNo()).equals(request.require("erbanNo"))) {
                    member = m;
                }
            }
            Map<String, JsonObject> gifts = new LinkedHashMap<>();
            for (JsonObject bill : WalletEndpoints.wallets(store).bills) {
                if (bill.get("uid").getAsLong() == member && "1".equals(bill.get("billType").getAsString())
                        && bill.get("recordTime").getAsLong() >= range[0] && bill.get("recordTime").getAsLong() < range[1]
                        && bill.has("giftName")) {
                    JsonObject gift = gifts.computeIfAbsent(bill.get("giftName").getAsString(), name -> {
                        JsonObject g = new JsonObject();
                        g.addProperty("giftName", name);
                        g.addProperty("picUrl", bill.has("picUrl") ? bill.get("picUrl").getAsString() : "");
                        g.addProperty("goldPrice", 0);
                        g.addProperty("giftNum", 0);
                        return g;
                    });
                    gift.addProperty("goldPrice", gift.get("goldPrice").getAsLong()
                            + (bill.has("goldNum") ? bill.get("goldNum").getAsLong() : 0));
                    gift.addProperty("giftNum", gift.get("giftNum").getAsInt()
                            + (bill.has("giftNum") ? bill.get("giftNum").getAsInt() : 1));
                }
            }
            JsonArray list = new JsonArray();
            gifts.values().forEach(list::add);
            return Result.ok(list);
        }));
    }

    private void registerChats(Routes routes, Store store) {
        routes.add("/hall/chat/update", call(store, (request, d, uid) -> {
            Chat chat = managedChat(d, request, uid);
            if (request.param("name") != null) {
                if (request.param("name").trim().isEmpty()) {
                    return Result.fail(1621, "群名称不能为空");
                }
                chat.name = request.param("name").trim();
                ImEndpoints.saveTeam(store, chat.tid, chat.name, "{\"type\":1}");
            }
            if (request.param("notice") != null) {
                chat.notice = request.param("notice");
            }
            if (request.param("icon") != null) {
                chat.icon = request.param("icon");
            }
            return Result.ok("");
        }));
        routes.add("/hall/chat/prompt", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            if (!chat.members.containsKey(uid)) {
                return Result.fail(1622, "你不在群里");
            }
            if (Boolean.parseBoolean(request.require("promptStatus"))) {
                chat.quiet.remove(uid);
            } else {
                chat.quiet.add(uid);
            }
            return Result.ok("");
        }));
        routes.add("/hall/chat/quit", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            Integer role = chat.members.get(uid);
            if (role == null) {
                return Result.fail(1622, "你不在群里");
            }
            if (role == ROLE_OWNER) {
                return Result.fail(1623, "群主不能退出，请解散群");
            }
            removeFromChat(store, chat, uid);
            return Result.ok("");
        }));
        routes.add("/hall/chat/delete", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            if (chat.members.get(uid) == null || chat.members.get(uid) != ROLE_OWNER) {
                return Result.fail(1624, "只有群主可以解散群");
            }
            for (long member : new ArrayList<>(chat.members.keySet())) {
                removeFromChat(store, chat, member);
            }
            d.chats.remove(chat.chatId);
            return Result.ok("");
        }));
        routes.add("/hall/chat/members", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            int managers = 0;
            for (int role : chat.members.values()) {
                if (role == ROLE_MANAGER) {
                    managers++;
                }
            }
            JsonArray list = new JsonArray();
            for (long member : page(new ArrayList<>(chat.members.keySet()), request)) {
                list.add(chatMember(store, chat, member));
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", chat.members.size());
            o.addProperty("managerCount", managers);
            o.addProperty("muteCount", chat.banned.size());
            o.add("members", list);
            return Result.ok(o);
        }));
        // The hall's members who are not in the chat yet.
        routes.add("/hall/chat/notMembers", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            Hall hall = d.halls.get(chat.hallId);
            List<Long> outside = new ArrayList<>();
            for (long member : hall.members.keySet()) {
                if (!chat.members.containsKey(member)) {
                    outside.add(member);
                }
            }
            JsonArray list = new JsonArray();
            for (long member : page(outside, request)) {
                Account account = store.account(member);
                JsonObject m = new JsonObject();
                m.addProperty("uid", member);
                m.addProperty("roleType", hall.members.get(member));
                if (account != null) {
                    m.addProperty("erbanNo", account.erbanNo());
                    m.addProperty("nick", account.nick());
                    m.addProperty("avatar", account.avatar());
                    m.addProperty("gender", account.gender());
                }
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", outside.size());
            o.add("members", list);
            return Result.ok(o);
        }));
        routes.add("/hall/chat/invite", call(store, (request, d, uid) -> {
            Chat chat = managedChat(d, request, uid);
            Hall hall = d.halls.get(chat.hallId);
            for (String m : request.require("uids").split(",")) {
                long member = Long.parseLong(m.trim());
                if (!hall.members.containsKey(member)) {
                    return Result.fail(1625, "只能邀请本厅成员");
                }
                if (chat.members.size() >= MEMBER_MAX) {
                    return Result.fail(1607, "群人数已满");
                }
                if (chat.members.putIfAbsent(member, ROLE_MEMBER) == null) {
                    ImEndpoints.setTeamMember(store, chat.tid, member, true);
                }
            }
            return Result.ok("");
        }));
        routes.add("/hall/chat/kick", call(store, (request, d, uid) -> {
            Chat chat = managedChat(d, request, uid);
            for (String m : request.require("uids").split(",")) {
                long member = Long.parseLong(m.trim());
                Integer role = chat.members.get(member);
                if (role == null) {
                    continue;
                }
                if (role == ROLE_OWNER || (role == ROLE_MANAGER && chat.members.get(uid) != ROLE_OWNER)) {
                    return Result.fail(1626, "不能移出群主或管理员");
                }
                removeFromChat(store, chat, member);
            }
            return Result.ok("");
        }));
        routes.add("/hall/chat/ban", call(store, (request, d, uid) -> {
            Chat chat = managedChat(d, request, uid);
            long target = request.requireLong("targetUid");
            Integer role = chat.members.get(target);
            if (role == null) {
                return Result.fail(1627, "对方不在群里");
            }
            if (role == ROLE_OWNER || (role == ROLE_MANAGER && chat.members.get(uid) != ROLE_OWNER)) {
                return Result.fail(1628, "不能禁言群主或管理员");
            }
            boolean ban = Boolean.parseBoolean(request.require("ban"));
            if (ban) {
                chat.banned.add(target);
            } else {
                chat.banned.remove(target);
            }
            ImEndpoints.muteInTeam(store, chat.tid, target, ban);
            return Result.ok("");
        }));
        routes.add("/hall/chat/manager", call(store, (request, d, uid) -> {
            Chat chat = requireChat(d, request.requireLong("chatId"));
            if (chat.members.get(uid) == null || chat.members.get(uid) != ROLE_OWNER) {
                return Result.fail(1629, "只有群主可以设置管理员");
            }
            long target = request.requireLong("targetUid");
            Integer role = chat.members.get(target);
            if (role == null || role == ROLE_OWNER) {
                return Result.fail(1627, "对方不在群里");
            }
            chat.members.put(target, Boolean.parseBoolean(request.require("manager")) ? ROLE_MANAGER : ROLE_MEMBER);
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
        o.addProperty("promptStatus", !chat.quiet.contains(uid));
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
