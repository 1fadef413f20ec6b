package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Families (FamilyModel: /family/*): a family has a leader (position 10) and members; its
 * currency (money) is contributed by members from their gold. A user is in one family at most;
 * families are made by {@link #createFamily} (creating one is a web page in the app).
 */
public final class FamilyEndpoints implements EndpointGroup {

    static final int POSITION_LEADER = 10;
    static final int POSITION_MEMBER = 0;

    static final class Family {
        final String familyId;
        String name;
        String icon = "";
        /** 1: joining needs the leader's approval; 0: anyone joins at once. */
        int verifyType;
        /** Whether the family's games are open to its members. */
        boolean openGame = true;
        long leader;
        double money;
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> applicants = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();
        /** Currency moves, oldest first. */
        final List<Record> records = new ArrayList<>();

        Family(String familyId) {
            this.familyId = familyId;
        }
    }

    /** One currency move: type 1 into the family's currency, 2 out of it; uid is the member. */
    static final class Record {
        final long uid;
        final String title;
        final double amount;
        final long time = System.currentTimeMillis();
        final String source;
        final int type;

        Record(long uid, String title, double amount, String source, int type) {
            this.uid = uid;
            this.title = title;
            this.amount = amount;
            this.source = source;
            this.type = type;
        }
    }

    static final class Data {
        final Map<String, Family> families = new LinkedHashMap<>();
        /** Applications to family groups that need approval: tid to applicants. */
        final Map<String, Set<Long>> groupApplicants = new LinkedHashMap<>();
    }

    static Data data(Store store) {
        return store.extension(Data.class, Data::new);
    }

    /** Makes a family led by leaderUid and answers its id. */
    public static String createFamily(Store store, long leaderUid, String name) {
        Data d = data(store);
        synchronized (d) {
            Family family = new Family(String.valueOf(store.nextId("family")));
            family.name = name;
            family.leader = leaderUid;
            family.members.add(leaderUid);
            d.families.put(family.familyId, family);
            return family.familyId;
        }
    }

    /** Puts uid in the family. */
    public static void addMember(Store store, String familyId, long uid) {
        Data d = data(store);
        synchronized (d) {
            d.families.get(familyId).members.add(uid);
        }
    }

    public static boolean isMember(Store store, String familyId, long uid) {
        Data d = data(store);
        synchronized (d) {
            Family family = d.families.get(familyId);
            return family != null && family.members.contains(uid);
        }
    }

    public static void setVerifyType(Store store, String familyId, int verifyType) {
        Data d = data(store);
        synchronized (d) {
            d.families.get(familyId).verifyType = verifyType;
        }
    }

    public static double money(Store store, String familyId) {
        Data d = data(store);
        synchronized (d) {
            return d.families.get(familyId).money;
        }
    }

    static Family familyOf(Data d, long uid) {
        for (Family family : d.families.values()) {
            if (family.members.contains(uid)) {
                return family;
            }
        }
        return null;
    }

    /** The profile carries the family its user is in ("0" for none, as the app reads it). */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        Data d = data(store);
        synchronized (d) {
            Family family = familyOf(d, uid);
            profile.addProperty("familyId", family == null ? "0" : family.familyId);
        }
    }

    interface Call {
        Result run(Request request, Data d, long uid);
    }

    static Endpoint call(Store store, Call call) {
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
        routes.add("/family/mine", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            return Result.ok(family == null ? new JsonObject() : familyJson(store, family, uid));
        }));
        routes.add("/family/get", call(store, (request, d, uid) -> {
            Family family = d.families.get(request.require("familyId"));
            if (family == null) {
                return Result.fail(1700, "家族不存在");
            }
            return Result.ok(familyJson(store, family, uid));
        }));
        routes.add("/family/apply", call(store, (request, d, uid) -> {
            Family family = d.families.get(request.require("familyId"));
            if (family == null) {
                return Result.fail(1700, "家族不存在");
            }
            if (familyOf(d, uid) != null) {
                return Result.fail(1703, "需要退出当前家族才可以加入!");
            }
            if (family.verifyType == 1) {
                family.applicants.add(uid);
            } else {
                family.members.add(uid);
            }
            return Result.ok("");
        }));
        // A family group (a family team): joined at once unless it, or a family the user is not in,
        // needs approval; then the user applies.
        routes.add("/family/group/apply", call(store, (request, d, uid) -> {
            FamilyTeamEndpoints.Data teams = store.extension(FamilyTeamEndpoints.Data.class, FamilyTeamEndpoints.Data::new);
            synchronized (teams) {
                FamilyTeamEndpoints.Team t = teams.teams.get(request.require("groupId"));
                Family family = t == null ? null : d.families.get(t.familyId);
                if (family == null) {
                    return Result.fail(1705, "群不存在");
                }
                if (t.members.contains(uid)) {
                    return Result.fail(1706, "你已经在群里了");
                }
                boolean mine = family.members.contains(uid);
                if (!mine && familyOf(d, uid) != null) {
                    return Result.fail(1703, "需要退出当前家族才可以加入!");
                }
                if (t.verify || (!mine && family.verifyType == 1)) {
                    d.groupApplicants.computeIfAbsent(t.tid, k -> new LinkedHashSet<>()).add(uid);
                    return Result.ok("");
                }
                t.members.add(uid);
                ImEndpoints.setTeamMember(store, t.tid, uid, true);
                return Result.ok("");
            }
        }));
        routes.add("/family/update", call(store, (request, d, uid) -> {
            Family family = d.families.get(request.require("familyId"));
            if (family == null) {
                return Result.fail(1700, "家族不存在");
            }
            if (family.leader != uid) {
                return Result.fail(1707, "只有族长可以修改家族信息");
            }
            String name = request.param("familyName");
            if (name != null && name.trim().isEmpty()) {
                return Result.fail(1708, "家族名字不能为空");
            }
            if (name != null) {
                family.name = name.trim();
            }
            if (request.param("familyIcon") != null) {
                family.icon = request.param("familyIcon");
            }
            if (request.param("verifyType") != null) {
                family.verifyType = request.intParam("verifyType", 0);
            }
            return Result.ok("");
        }));
        routes.add("/family/disband", call(store, (request, d, uid) -> {
            Family family = d.families.get(request.require("familyId"));
            if (family == null) {
                return Result.fail(1700, "家族不存在");
            }
            if (family.leader != uid) {
                return Result.fail(1709, "只有族长可以解散家族");
            }
            d.families.remove(family.familyId);
            return Result.ok("");
        }));
        // Families by the currency contributed to them in the last 7 days, then by members.
        routes.add("/family/rank/week", call(store, (request, d, uid) -> {
            long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            List<Family> ranked = new ArrayList<>(d.families.values());
            ranked.sort((a, b) -> weekIncome(b, since) != weekIncome(a, since)
                    ? Double.compare(weekIncome(b, since), weekIncome(a, since))
                    : Integer.compare(b.members.size(), a.members.size()));
            JsonArray list = new JsonArray();
            for (Family family : ranked) {
                JsonObject o = new JsonObject();
                o.addProperty("id", family.familyId);
                o.addProperty("name", family.name);
                o.addProperty("icon", family.icon);
                o.addProperty("memberCount", family.members.size());
                list.add(o);
            }
            return Result.ok(list);
        }));
        // Every family, the most members first.
        routes.add("/family/plaza", call(store, (request, d, uid) -> {
            List<Family> all = new ArrayList<>(d.families.values());
            all.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
            JsonArray list = new JsonArray();
            for (Family family : all) {
                list.add(familyJson(store, family, uid));
            }
            return Result.ok(list);
        }));
        // Families whose id is key or whose name holds it.
        routes.add("/family/search", call(store, (request, d, uid) -> {
            String key = request.require("key").trim();
            JsonArray list = new JsonArray();
            for (Family family : d.families.values()) {
                if (family.familyId.equals(key) || (!key.isEmpty() && family.name.contains(key))) {
                    list.add(familyJson(store, family, uid));
                }
            }
            return Result.ok(list);
        }));
        routes.add("/family/quit", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null || !family.familyId.equals(request.require("familyId"))) {
                return Result.fail(1701, "你还没有加入家族");
            }
            if (family.leader == uid) {
                return Result.fail(1704, "族长不能退出家族");
            }
            family.members.remove(uid);
            return Result.ok("");
        }));
        routes.add("/family/invite", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            family.invited.add(request.requireLong("targetUid"));
            return Result.ok("");
        }));
        routes.add("/family/money/summary", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", family.money);
            o.addProperty("moneyName", "家族币");
            o.addProperty("position", family.leader == uid ? POSITION_LEADER : POSITION_MEMBER);
            long month = monthOf(System.currentTimeMillis());
            JsonObject incomeAndCost = new JsonObject();
            incomeAndCost.addProperty("income", total(family, month, 1));
            incomeAndCost.addProperty("cost", total(family, month, 2));
            o.add("incomeAndCost", incomeAndCost);
            return Result.ok(o);
        }));
        // The records up to the end of the month of "time" (default now), newest first, a page of
        // them grouped by month.
        routes.add("/family/money/records", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(monthOf(request.longParam("time", System.currentTimeMillis())));
            end.add(Calendar.MONTH, 1);
            List<Record> shown = new ArrayList<>();
            for (int i = family.records.size() - 1; i >= 0; i--) {
                if (family.records.get(i).time < end.getTimeInMillis()) {
                    shown.add(family.records.get(i));
                }
            }
            int pageSize = request.intParam("pageSize", 20);
            int from = (request.intParam("page", 1) - 1) * pageSize;
            JsonArray months = new JsonArray();
            JsonObject monthJson = null;
            for (Record r : shown.subList(Math.min(from, shown.size()), Math.min(from + pageSize, shown.size()))) {
                long month = monthOf(r.time);
                if (monthJson == null || monthJson.get("month").getAsLong() != month) {
                    monthJson = new JsonObject();
                    monthJson.addProperty("month", month);
                    monthJson.addProperty("moneyName", "家族币");
                    monthJson.addProperty("income", total(family, month, 1));
                    monthJson.addProperty("cost", total(family, month, 2));
                    monthJson.add("list", new JsonArray());
                    months.add(monthJson);
                }
                JsonObject item = new JsonObject();
                Account account = store.account(r.uid);
                item.addProperty("uid", r.uid);
                item.addProperty("avatar", account == null ? "" : account.avatar());
                item.addProperty("title", r.title);
                // a cost (type 2, a transfer out) is signed as spent: FamilyCurrencyBillAdapter colours a bill by its sign
                item.addProperty("amount", r.type == 2 ? -r.amount : r.amount);
                item.addProperty("time", r.time);
                item.addProperty("source", r.source);
                item.addProperty("type", r.type);
                monthJson.getAsJsonArray("list").add(item);
            }
            JsonObject o = new JsonObject();
            o.add("recordMonVos", months);
            return Result.ok(o);
        }));
        routes.add("/family/money/contribute", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            String text = request.require("amount");
            double amount = Double.parseDouble(text);
            long gold = (long) Math.ceil(amount);
            if (amount <= 0) {
                return Result.fail(1702, "数量不正确");
            }
            if (!store.debit(uid, "gold", gold)) {
                return Result.fail(2103, "金币不足");
            }
            family.money += amount;
            Account account = store.account(uid);
            family.records.add(new Record(uid, account == null ? "" : account.nick(), amount, "贡献", 1));
            return Result.ok("");
        }));
    }

    /** First ms of the month that time is in. */
    static long monthOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double weekIncome(Family family, long since) {
        double sum = 0;
        for (Record r : family.records) {
            if (r.type == 1 && r.time >= since) {
                sum += r.amount;
            }
        }
        return sum;
    }

    private static double total(Family family, long month, int type) {
        double sum = 0;
        for (Record r : family.records) {
            if (r.type == type && monthOf(r.time) == month) {
                sum += r.amount;
            }
        }
        return sum;
    }

    private static JsonObject familyJson(Store store, Family family, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("familyId", family.familyId);
        o.addProperty("familyName", family.name);
        o.addProperty("familyIcon", family.icon);
        o.addProperty("verifyType", family.verifyType);
        o.addProperty("memberCount", family.members.size());
        o.addProperty("moneyName", "家族币");
        o.addProperty("familyMoney", family.money);
        o.addProperty("openMoney", true);
        o.addProperty("openGame", family.openGame);
        boolean mine = family.members.contains(uid);
        o.addProperty("enterStatus", mine ? 1 : 0);
        o.addProperty("position", family.leader == uid ? POSITION_LEADER : POSITION_MEMBER);
        JsonArray members = new JsonArray();
        for (long m : family.members) {
            JsonObject member = new JsonObject();
            Account account = store.account(m);
            member.addProperty("uid", m);
            if (account != null) {
                member.addProperty("erbanNo", account.erbanNo());
                member.addProperty("name", account.nick());
                member.addProperty("icon", account.avatar());
            }
            members.add(member);
            if (m == family.leader) {
                o.add("leader", member);
            }
        }
        o.add("members", members);
        JsonArray groups = new JsonArray();
        FamilyTeamEndpoints.Data teams = store.extension(FamilyTeamEndpoints.Data.class, FamilyTeamEndpoints.Data::new);
        synchronized (teams) {
            for (FamilyTeamEndpoints.Team t : teams.teams.values()) {
                if (family.familyId.equals(t.familyId)) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", Long.parseLong(t.tid));
                    g.addProperty("tid", t.tid);
                    g.addProperty("name", t.name);
                    g.addProperty("icon", t.icon);
                    g.addProperty("memberCount", t.members.size());
                    g.addProperty("verify", t.verify);
                    groups.add(g);
                }
            }
        }
        o.add("groups", groups);
        o.add("games", new JsonArray());
        return o;
    }
}
