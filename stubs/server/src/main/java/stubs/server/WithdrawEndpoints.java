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

    /** From this cash amount (yuan) on, a withdrawal goes to a bank card only. */
    static final int BANK_CARD_MIN_AMOUNT = 50;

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

    /** How many withdraw accounts the uid has bound. */
    public static int boundAccounts(Store store, long uid) {
        return withdraws(store).accounts.getOrDefault(uid, Map.of()).size();
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/withDraw/exchange/account", request -> profile(request, store));
        routes.add("/withDraw/findList", request -> products());
        routes.add("/withDraw/v2/withDrawCash", request -> withdraw(request, store));
        routes.add("/withDraw/bound/account", request -> boundAlipay(request, store));
        routes.add("/withDraw/bankCard/bind/account", request -> boundBankCard(request, store));
        routes.add("/withDraw/bankCard/tips", request -> Result.ok("单次提现达到" + BANK_CARD_MIN_AMOUNT + "元需提现到本人银行卡"));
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
            data.addProperty("bankCardNum", bank.get("bankCardNum").getAsString());
        }
        data.addProperty("bankCardMinAmount", BANK_CARD_MIN_AMOUNT);
        data.addProperty("defaultWithdrawAccountType", 1);
        data.addProperty("withdrawRate", 0.01);
        // The binding agreement is accepted on the web before the first account is bound.
        data.addProperty("agreeProtocol", !bound.isEmpty());
        return Result.ok(data);
    }

    /** Binds (or replaces) the caller's Alipay account once the SMS code sent to the phone checks. */
    private static Result boundAlipay(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        String account = request.require("aliPayAccount");
        String name = request.require("aliPayAccountName");
        request.require("idCardNo");
        CodeEndpoints.checkCode(store, request.require("phone"), request.param("code"));
        bindAlipay(store, uid, account, name);
        return Result.ok();
    }

    /** Binds (or replaces) the caller's withdraw bank card (accountType 3) once the SMS code checks. */
    private static Result boundBankCard(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        String cardNum = request.require("bankCardNum");
        String name = request.require("bankCardName");
        request.require("idCardNo");
        CodeEndpoints.checkCode(store, request.require("phone"), request.param("smsCode"));
        JsonObject card = new JsonObject();
        card.addProperty("id", store.nextId("withdrawAccount"));
        card.addProperty("bankCardNum", cardNum);
        card.addProperty("bankCardName", name);
        withdraws(store).accounts.computeIfAbsent(uid, u -> new ConcurrentHashMap<>()).put(3, card);
        return Result.ok();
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
