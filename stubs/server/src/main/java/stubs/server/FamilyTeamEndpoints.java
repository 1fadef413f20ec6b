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
 * Family teams and their lucky money (jobs M4-M7): a family member creates a team with members
 * (an IM team, extServer type 0), its managers rename it, change its icon, switch join
 * verification, manage and mute members, dissolve it; members pin it or leave. A lucky money in a
 * team takes gold from its sender and is split into equal parts the members claim once each.
 * Role 1 creator, 2 manager, 3 member.
 */
final class FamilyTeamEndpoints implements EndpointGroup {

    /** Lucky money answers the app reads (LuckyMoneyDialog): already claimed, none left (7022 would read as expired). */
    static final int CODE_CLAIMED = 7018;
    static final int CODE_EMPTY = 7019;

    static final class Team {
        final String tid;
        String familyId;
        String name;
        String icon;
        long owner;
        boolean verify;
        final Set<Long> managers = new LinkedHashSet<>();
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> muted = new LinkedHashSet<>();
        final Set<Long> pinnedBy = new LinkedHashSet<>();
        double totalAmount;
        final List<JsonObject> bill = new ArrayList<>();

        Team(String tid) {
            this.tid = tid;
        }

        int role(long uid) {
            return uid == owner ? 1 : managers.contains(uid) ? 2 : 3;
        }
    }

    static final class LuckyMoney {
        long id;
        String tid;
        long sender;
        long amount;
        int parts;
        final Map<Long, Long> claimed = new LinkedHashMap<>();
    }

    static final class Data {
        final Map<String, Team> teams = new LinkedHashMap<>();
        final Map<Long, LuckyMoney> luckyMoney = new LinkedHashMap<>();
    }

    private static Data data(Store store) {
        return store.extension(Data.class, Data::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/family/team/create", request -> create(request, store));
        routes.add("/family/team/list", request -> {
            long uid = request.requireLong("uid");
            JsonArray list = new JsonArray();
            Data d = data(store);
            synchronized (d) {
                for (Team t : d.teams.values()) {
                    if (t.members.contains(uid)) {
                        list.add(info(t, uid));
                    }
                }
            }
            return Result.ok(list);
        });
        routes.add("/family/team/get", request -> {
            long uid = request.requireLong("uid");
            Data d = data(store);
            synchronized (d) {
                return Result.ok(info(team(d, request.require("tid")), uid));
            }
        });
        routes.add("/family/team/promt", request -> edit(store, request.require("id"), request.requireLong("uid"), false,
                t -> {
                    long uid = request.requireLong("uid");
                    if (Boolean.parseBoolean(request.require("promt"))) {
                        t.pinnedBy.add(uid);
                    } else {
                        t.pinnedBy.remove(uid);
                    }
                }, false));
        routes.add("/family/team/verify", request -> edit(store, request.require("id"), request.requireLong("uid"), true,
                t -> t.verify = Boolean.parseBoolean(request.require("verify")), true));
        routes.add("/family/team/icon", request -> edit(store, request.require("id"), request.requireLong("uid"), true,
                t -> t.icon = request.require("icon"), true));
        routes.add("/family/team/rename", request -> edit(store, request.require("tid"), request.requireLong("uid"), true, t -> {
            t.name = request.require("name");
            ImEndpoints.saveTeam(store, t.tid, t.name, "{\"type\":0}");
        }, false));
        routes.add("/family/team/quit", request -> {
            long uid = request.requireLong("uid");
            Data d = data(store);
            synchronized (d) {
                Team t = team(d, request.require("id"));
                if (t.owner == uid) {
                    return Result.fail(400, "群主不能退出，请解散群");
                }
                t.members.remove(uid);
                t.managers.remove(uid);
                t.muted.remove(uid);
                ImEndpoints.setTeamMember(store, t.tid, uid, false);
            }
            return Result.ok("");
        });
        routes.add("/family/team/dismiss", request -> {
            long uid = request.requireLong("uid");
            Data d = data(store);
            synchronized (d) {
                Team t = team(d, request.require("id"));
                if (t.owner != uid) {
                    return Result.fail(403, "只有群主可以解散群");
                }
                for (Long m : new ArrayList<>(t.members)) {
                    ImEndpoints.setTeamMember(store, t.tid, m, false);
                }
                d.teams.remove(t.tid);
            }
            return Result.ok("");
        });
        routes.add("/family/team/members", request -> {
            Data d = data(store);
            JsonArray list = new JsonArray();
            synchronized (d) {
                Team t = team(d, request.require("id"));
                for (Long m : t.members) {
                    Account a = store.account(m);
                    if (a == null) {
                        continue;
                    }
                    JsonObject row = a.toUserInfo();
                    row.addProperty("role", t.role(m));
                    row.addProperty("disabled", t.muted.contains(m));
                    list.add(row);
                }
            }
            return Result.ok(list);
        });
        routes.add("/family/team/member/remove", request -> memberOp(request, store, (t, m) -> {
            if (m == t.owner) {
                throw new ApiException(403, "不能移除群主");
            }
            t.members.remove(m);
            t.managers.remove(m);
            t.muted.remove(m);
            ImEndpoints.setTeamMember(store, t.tid, m, false);
        }));
        routes.add("/family/team/member/manager", request -> memberOp(request, store, (t, m) -> {
            if (request.requireLong("uid") != t.owner) {
                throw new ApiException(403, "只有群主可以设置管理员");
            }
            if (Boolean.parseBoolean(request.require("manager"))) {
                t.managers.add(m);
            } else {
                t.managers.remove(m);
            }
        }));
        routes.add("/family/team/member/mute", request -> memberOp(request, store, (t, m) -> {
            boolean mute = Boolean.parseBoolean(request.require("mute"));
            if (mute) {
                t.muted.add(m);
            } else {
                t.muted.remove(m);
            }
            ImEndpoints.muteInTeam(store, t.tid, m, mute);
        }));
        routes.add("/family/team/weeklyBill", request -> {
            Data d = data(store);
            synchronized (d) {
                Team t = team(d, request.require("id"));
                JsonObject bill = new JsonObject();
                bill.addProperty("totalAmount", t.totalAmount);
                JsonArray records = new JsonArray();
                t.bill.forEach(records::add);
                bill.add("records", records);
                return Result.ok(bill);
            }
        });
        routes.add("/family/team/candidates", request -> candidates(request, store));
        routes.add("/luckymoney/send", request -> sendLuckyMoney(request, store));
        routes.add("/luckymoney/receive", request -> receiveLuckyMoney(request, store));
    }

    private static Team team(Data d, String tid) {
        Team t = d.teams.get(tid);
        if (t == null) {
            throw new ApiException(404, "群不存在");
        }
        return t;
    }

    private static JsonObject info(Team t, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.tid);
        o.addProperty("tid", t.tid);
        o.addProperty("uid", t.owner);
        o.addProperty("familyId", t.familyId);
        o.addProperty("name", t.name);
        o.addProperty("icon", t.icon);
        o.addProperty("role", t.role(uid));
        o.addProperty("promt", t.pinnedBy.contains(uid));
        o.addProperty("verify", t.verify);
        o.addProperty("memberCount", t.members.size());
        o.addProperty("managerCount", t.managers.size());
        o.addProperty("disabledCount", t.muted.size());
        o.addProperty("totalAmount", t.totalAmount);
        return o;
    }

    private interface Edit {
        void apply(Team t);
    }

    private static Result edit(Store store, String tid, long uid, boolean managersOnly, Edit edit, boolean answerInfo) {
        Data d = data(store);
        synchronized (d) {
            Team t = team(d, tid);
            if (!t.members.contains(uid)) {
                return Result.fail(403, "不在群里");
            }
            if (managersOnly && t.role(uid) == 3) {
                return Result.fail(403, "只有群主和管理员可以操作");
            }
            edit.apply(t);
            return answerInfo ? Result.ok(info(t, uid)) : Result.ok("");
        }
    }

    private interface MemberOp {
        void apply(Team t, long member);
    }

    private static Result memberOp(Request request, Store store, MemberOp op) {
        long uid = request.requireLong("uid");
        long member = request.requireLong("memberUid");
        Data d = data(store);
        synchronized (d) {
            Team t = team(d, request.require("id"));
            if (t.role(uid) == 3) {
                return Result.fail(403, "只有群主和管理员可以操作");
            }
            if (!t.members.contains(member)) {
                return Result.fail(404, "不是群成员");
            }
            op.apply(t, member);
        }
        return Result.ok("");
    }

    private static Result create(Request request, Store store) {
        long uid = Long.parseLong(request.require("uid"));
        String name = request.require("name").trim();
        if (name.isEmpty()) {
            return Result.fail(400, "请输入群名称");
        }
        String tid = String.valueOf(100000 + store.nextId("familyTeam"));
        Team t = new Team(tid);
        t.familyId = request.param("familyId");
        t.name = name;
        t.icon = request.param("icon");
        t.owner = uid;
        t.verify = Boolean.parseBoolean(request.param("verify"));
        t.members.add(uid);
        String members = request.param("members");
        if (members != null) {
            for (String m : members.split(",")) {
                if (!m.trim().isEmpty() && store.account(Long.parseLong(m.trim())) != null) {
                    t.members.add(Long.parseLong(m.trim()));
                }
            }
        }
        Data d = data(store);
        synchronized (d) {
            d.teams.put(tid, t);
        }
        ImEndpoints.saveTeam(store, tid, name, "{\"type\":0}");
        for (Long m : t.members) {
            ImEndpoints.setTeamMember(store, tid, m, true);
        }
        return Result.ok("创建成功");
    }

    /** Users a team could take (not in it yet), whose nick holds searchName when given. */
    private static Result candidates(Request request, Store store) {
        String tid = request.param("tid");
        String search = request.param("searchName");
        Set<Long> inTeam = new LinkedHashSet<>();
        Data d = data(store);
        synchronized (d) {
            Team t = tid == null ? null : d.teams.get(tid);
            if (t != null) {
                inTeam.addAll(t.members);
            }
        }
        // the candidates are the members of the caller's family
        long uid = request.requireLong("uid");
        Set<Long> family = new LinkedHashSet<>();
        FamilyEndpoints.Data families = FamilyEndpoints.data(store);
        synchronized (families) {
            for (FamilyEndpoints.Family f : families.families.values()) {
                if (f.members.contains(uid)) {
                    family.addAll(f.members);
                }
            }
        }
        JsonArray members = new JsonArray();
        for (Account a : store.accounts()) {
            if (!family.contains(a.uid()) || inTeam.contains(a.uid()) || (search != null && !search.isEmpty() && (a.nick() == null || !a.nick().contains(search)))) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("uid", a.uid());
            m.addProperty("erbanNo", a.erbanNo());
            m.addProperty("name", a.nick());
            m.addProperty("icon", a.avatar());
            members.add(m);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", members.size());
        result.add("members", members);
        return Result.ok(result);
    }

    /** Gold goes from the sender into a lucky money of the team in equal parts; the answer holds the amount sent. */
    private static Result sendLuckyMoney(Request request, Store store) {
        long uid = request.requireLong("uid");
        String tid = request.require("tid");
        long amount = request.requireLong("amount");
        int parts = request.intParam("count", 1);
        if (amount <= 0 || parts <= 0 || amount < parts) {
            return Result.fail(400, "红包金额或个数不正确");
        }
        Data d = data(store);
        synchronized (d) {
            Team t = team(d, tid);
            if (!t.members.contains(uid)) {
                return Result.fail(403, "不在群里");
            }
            if (!store.debit(uid, "gold", amount)) {
                return Result.fail(2103, "金币不足");
            }
            LuckyMoney m = new LuckyMoney();
            m.id = store.nextId("luckyMoney");
            m.tid = tid;
            m.sender = uid;
            m.amount = amount;
            m.parts = parts;
            d.luckyMoney.put(m.id, m);
            t.totalAmount += amount;
            JsonObject record = new JsonObject();
            Account a = store.account(uid);
            record.addProperty("nick", a == null ? "" : a.nick());
            record.addProperty("amount", amount);
            t.bill.add(record);
            return Result.ok(luckyMoneyInfo(store, m, uid, 1, amount));
        }
    }

    /** A member claims its part once: claimStatus 2 with the amount got, or why not. */
    private static Result receiveLuckyMoney(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        long id = request.requireLong("id");
        Data d = data(store);
        synchronized (d) {
            LuckyMoney m = d.luckyMoney.get(id);
            if (m == null) {
                return Result.fail(404, "红包不存在");
            }
            if (!team(d, m.tid).members.contains(uid)) {
                return Result.fail(403, "不在群里");
            }
            if (m.claimed.containsKey(uid)) {
                return Result.fail(CODE_CLAIMED, "你已领取过这个红包");
            }
            if (m.claimed.size() >= m.parts) {
                return Result.fail(CODE_EMPTY, "红包已被领完");
            }
            long part = m.amount / m.parts + (m.claimed.size() == m.parts - 1 ? m.amount % m.parts : 0);
            m.claimed.put(uid, part);
            store.credit(uid, "gold", part);
            return Result.ok(luckyMoneyInfo(store, m, uid, 2, part));
        }
    }

    private static JsonObject luckyMoneyInfo(Store store, LuckyMoney m, long uid, int claimStatus, long amount) {
        JsonObject o = new JsonObject();
        Account sender = store.account(m.sender);
        o.addProperty("id", m.id);
        o.addProperty("tId", m.tid);
        o.addProperty("uid", uid);
        o.addProperty("senderUid", m.sender);
        o.addProperty("nick", sender == null ? "" : sender.nick());
        o.addProperty("avatar", sender == null ? "" : sender.avatar());
        o.addProperty("amount", amount);
        o.addProperty("claimStatus", claimStatus);
        return o;
    }
}
