package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Families (P12, FamilyModel: /family/*): a family has a leader (position 10) and members; its
 * currency (money) is contributed by members from their gold. A user is in one family at most;
 * families are made by {@link #createFamily} (creating one is a web page in the app).
 */
public final class FamilyEndpoints implements EndpointGroup {

    static final int POSITION_LEADER = 10;
    static final int POSITION_MEMBER = 0;

    static final class Family {
        final String familyId;
        String name;
        long leader;
        double money;
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> applicants = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();

        Family(String familyId) {
            this.familyId = familyId;
        }
    }

    static final class Data {
        final Map<String, Family> families = new LinkedHashMap<>();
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

    public static double money(Store store, String familyId) {
        Data d = data(store);
        synchronized (d) {
            return d.families.get(familyId).money;
        }
    }

    private static Family familyOf(Data d, long uid) {
        for (Family family : d.families.values()) {
            if (family.members.contains(uid)) {
                return family;
            }
        }
        return null;
    }

    private interface Call {
        Result run(Request request, Data d, long uid);
    }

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
            family.applicants.add(uid);
            return Result.ok("");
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
        routes.add("/family/game/list", call(store, (request, d, uid) -> Result.ok(new JsonArray())));
        routes.add("/family/money/summary", call(store, (request, d, uid) -> {
            Family family = familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", family.money);
            o.addProperty("moneyName", "家族币");
            o.addProperty("position", family.leader == uid ? POSITION_LEADER : POSITION_MEMBER);
            return Result.ok(o);
        }));
        routes.add("/family/money/records", call(store, (request, d, uid) -> {
            JsonObject o = new JsonObject();
            o.add("recordMonVos", new JsonArray());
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
            return Result.ok("");
        }));
    }

    private static JsonObject familyJson(Store store, Family family, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("familyId", family.familyId);
        o.addProperty("familyName", family.name);
        o.addProperty("memberCount", family.members.size());
        o.addProperty("moneyName", "家族币");
        o.addProperty("familyMoney", family.money);
        o.addProperty("openMoney", true);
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
        o.add("groups", new JsonArray());
        o.add("games", new JsonArray());
        return o;
    }
}
