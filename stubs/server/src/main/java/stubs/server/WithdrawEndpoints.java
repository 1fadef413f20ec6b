package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Withdrawing diamonds to cash (WithdrawModel): the caller's withdraw profile, the cash products,
 * and the withdrawal itself, which needs real-name certification, a bound account, the payment
 * password and enough diamonds; it takes the diamonds and records a withdraw bill (type "3").
 */
public final class WithdrawEndpoints implements EndpointGroup {

    /** Real-name certified uids and bound withdraw accounts. */
    static final class Withdraws {
        final Set<Long> certified = ConcurrentHashMap.newKeySet();
        /** uid -> {accountType 1: alipay / 3: bank card -> account} */
        final Map<Long, Map<Integer, JsonObject>> accounts = new ConcurrentHashMap<>();
    }

    /** id, name, diamonds, cash (yuan), fee (yuan) */
    static final Object[][] PRODUCTS = {
            {1, "10元", 1000, 10, 0},
            {2, "50元", 5000, 50, 1},
            {3, "100元", 10000, 100, 2},
    };

    static Withdraws withdraws(Store store) {
        return store.extension(Withdraws.class, Withdraws::new);
    }

    /** Marks the uid as real-name certified. */
    public static void certify(Store store, long uid) {
        withdraws(store).certified.add(uid);
    }

    /** Binds an alipay account (accountType 1) for the uid; answers its id. */
    public static long bindAlipay(Store store, long uid, String account, String name) {
        long id = store.nextId("withdrawAccount");
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("aliPayAccount", account);
        info.addProperty("aliPayAccountName", name);
        withdraws(store).accounts.computeIfAbsent(uid, u -> new ConcurrentHashMap<>()).put(1, info);
        return id;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/withDraw/exchange/account", request -> profile(request, store));
        routes.add("/withDraw/findList", request -> products());
        routes.add("/withDraw/v2/withDrawCash", request -> withdraw(request, store));
    }

    private static Result profile(Request request, Store store) {
        long uid = request.requireLong("uid");
        Account account = store.account(uid);
        if (account == null) {
            return Result.fail(404, "用户不存在");
        }
        Map<Integer, JsonObject> bound = withdraws(store).accounts.getOrDefault(uid, Map.of());
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("diamondNum", store.balance(uid, "diamond"));
        data.addProperty("isNotBoundPhone", account.phone() == null || account.phone().isEmpty());
        data.addProperty("isBindPaymentPwd", WalletEndpoints.wallets(store).paymentPasswords.containsKey(uid));
        JsonObject alipay = bound.get(1);
        data.addProperty("isBindAlipay", alipay != null);
        if (alipay != null) {
            data.addProperty("alipayAccountId", alipay.get("id").getAsInt());
            data.addProperty("alipayAccount", alipay.get("aliPayAccount").getAsString());
            data.addProperty("alipayAccountName", alipay.get("aliPayAccountName").getAsString());
        }
        JsonObject bank = bound.get(3);
        data.addProperty("isBindBankCard", bank != null);
        if (bank != null) {
            data.addProperty("bankAccountId", bank.get("id").getAsInt());
        }
        data.addProperty("bankCardMinAmount", 50);
        data.addProperty("defaultWithdrawAccountType", 1);
        data.addProperty("withdrawRate", 0.01);
        return Result.ok(data);
    }

    private static JsonObject product(Object[] p) {
        JsonObject item = new JsonObject();
        item.addProperty("cashProdId", (Integer) p[0]);
        item.addProperty("cashProdName", (String) p[1]);
        item.addProperty("diamondNum", (Integer) p[2]);
        item.addProperty("cashNum", (Integer) p[3]);
        item.addProperty("withdrawalFee", (Integer) p[4]);
        item.addProperty("actualArrival", (Integer) p[3] - (Integer) p[4]);
        return item;
    }

    private static Result products() {
        JsonArray list = new JsonArray();
        for (Object[] p : PRODUCTS) {
            list.add(product(p));
        }
        return Result.ok(list);
    }

    private static Result withdraw(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        if (uid != request.requireLong("uid")) {
            return Result.fail(401, "登录已过期，请重新登录");
        }
        Object[] product = null;
        for (Object[] p : PRODUCTS) {
            if (String.valueOf(p[0]).equals(request.param("pid"))) {
                product = p;
            }
        }
        if (product == null) {
            return Result.fail(404, "提现档位不存在");
        }
        if (!withdraws(store).certified.contains(uid)) {
            return Result.fail(10111, "请先完成实名认证");
        }
        JsonObject account = withdraws(store).accounts.getOrDefault(uid, Map.of()).get(request.intParam("accountType", 1));
        if (account == null || account.get("id").getAsLong() != request.longParam("bindAccountId", -1)) {
            return Result.fail(400, "请先绑定提现账户");
        }
        WalletEndpoints.checkPaymentPassword(store, uid, request.param("paymentPwd"));
        long diamonds = (Integer) product[2];
        if (!store.debit(uid, "diamond", diamonds)) {
            return Result.fail(30032, "钻石不足");
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("diamondNum", diamonds);
        bill.addProperty("money", (Integer) product[3]);
        WalletEndpoints.addBill(store, uid, "3", System.currentTimeMillis(), bill);
        JsonObject data = new JsonObject();
        data.addProperty("diamondNum", store.balance(uid, "diamond"));
        return Result.ok(data);
    }
}
