package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Family members and the leader's currency transfers (FamilyModel: /family/member/*,
 * /family/money/transfer), on the families of {@link FamilyEndpoints}.
 */
public final class FamilyMemberEndpoints implements EndpointGroup {

    @Override
    public void register(Routes routes, Store store) {
        // My family's members whose nick or number holds key (all without key), a page of them.
        routes.add("/family/member/list", FamilyEndpoints.call(store, (request, d, uid) -> {
            FamilyEndpoints.Family family = FamilyEndpoints.familyOf(d, uid);
            if (family == null) {
                return Result.fail(1701, "你还没有加入家族");
            }
            String key = request.param("key");
            List<JsonObject> found = new ArrayList<>();
            for (long m : family.members) {
                Account account = store.account(m);
                JsonObject member = new JsonObject();
                member.addProperty("uid", m);
                if (account != null) {
                    member.addProperty("erbanNo", account.erbanNo());
                    member.addProperty("name", account.nick());
                    member.addProperty("icon", account.avatar());
                }
                if (key == null || key.isEmpty() || (account != null
                        && (account.nick() != null && account.nick().contains(key) || String.valueOf(account.erbanNo()).contains(key)))) {
                    found.add(member);
                }
            }
            int pageSize = request.intParam("pageSize", 20);
            int from = (request.intParam("page", 1) - 1) * pageSize;
            JsonArray members = new JsonArray();
            found.subList(Math.min(from, found.size()), Math.min(from + pageSize, found.size())).forEach(members::add);
            JsonObject o = new JsonObject();
            o.addProperty("count", found.size());
            o.add("members", members);
            return Result.ok(o);
        }));
        routes.add("/family/member/remove", FamilyEndpoints.call(store, (request, d, uid) -> {
            FamilyEndpoints.Family family = leaderFamily(d, uid);
            if (family == null) {
                return Result.fail(1705, "只有族长可以操作");
            }
            long target = request.requireLong("targetUid");
            if (target == uid || !family.members.remove(target)) {
                return Result.fail(1706, "该用户不是家族成员");
            }
            return Result.ok("");
        }));
        routes.add("/family/money/transfer", FamilyEndpoints.call(store, (request, d, uid) -> {
            FamilyEndpoints.Family family = leaderFamily(d, uid);
            if (family == null) {
                return Result.fail(1705, "只有族长可以操作");
            }
            long target = request.requireLong("targetUid");
            double amount = Double.parseDouble(request.require("amount"));
            if (!family.members.contains(target)) {
                return Result.fail(1706, "该用户不是家族成员");
            }
            if (amount <= 0) {
                return Result.fail(1702, "数量不正确");
            }
            if (amount > family.money) {
                return Result.fail(1707, "家族币不足");
            }
            family.money -= amount;
            Account account = store.account(target);
            family.records.add(new FamilyEndpoints.Record(target, account == null ? "" : account.nick(), amount, "转赠", 2));
            return Result.ok("");
        }));
    }

    private static FamilyEndpoints.Family leaderFamily(FamilyEndpoints.Data d, long uid) {
        FamilyEndpoints.Family family = FamilyEndpoints.familyOf(d, uid);
        return family != null && family.leader == uid ? family : null;
    }
}
