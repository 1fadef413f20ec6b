package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Withdrawing diamonds to cash (WithdrawModel): the caller's withdraw profile, the cash products,
 * and the withdrawal itself, which needs real-name certification, a bound account, the payment
 * password and enough diamonds; it takes the diamonds and records a withdraw bill (type "3").
 * A user binds any number of Alipay accounts and bank cards, one of each kind the default (the
 * one the profile offers); the binding agreement and the withdraw rules are web pages.
 */
public final class WithdrawEndpoints implements EndpointGroup {

    /** Real-name certified uids and bound withdraw accounts. */
    static final class Withdraws {
        final Set<Long> certified = ConcurrentHashMap.newKeySet();
        /** uid -> its accounts, oldest first (accountType 1: alipay / 3: bank card; defaultAccount 1 on one of each type) */
        final Map<Long, List<JsonObject>> accounts = new ConcurrentHashMap<>();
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
        JsonObject fields = new JsonObject();
        fields.addProperty("alipayAccount", account);
        fields.addProperty("alipayAccountName", name);
        return save(store, uid, 1, 0, fields);
    }

    /** Binds a withdraw bank card (accountType 3) for the uid; answers its id. */
    public static long bindBankCard(Store store, long uid, String cardNum, String name) {
        return save(store, uid, 3, 0, bankCardFields(cardNum, name));
    }

    /** A bank card as the list shows it: the number, the holder's name and the bank (not known here). */
    private static JsonObject bankCardFields(String cardNum, String name) {
        JsonObject fields = new JsonObject();
        fields.addProperty("bankCardNum", cardNum);
        fields.addProperty("bankCardName", name);
        fields.addProperty("bankName", "银行卡");
        fields.addProperty("bankCardType", "");
        fields.addProperty("logo", "");
        return fields;
    }

    /** How many withdraw accounts the uid has bound. */
    public static int boundAccounts(Store store, long uid) {
        return accounts(store, uid).size();
    }

    private static List<JsonObject> accounts(Store store, long uid) {
        return withdraws(store).accounts.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>());
    }

    /** The uid's accounts of the type, oldest first. */
    private static List<JsonObject> accounts(Store store, long uid, int type) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject account : accounts(store, uid)) {
            if (account.get("accountType").getAsInt() == type) {
                mine.add(account);
            }
        }
        return mine;
    }

    /** The uid's account of the type with the id, or null. */
    private static JsonObject account(Store store, long uid, int type, long id) {
        for (JsonObject account : accounts(store, uid, type)) {
            if (account.get("id").getAsLong() == id) {
                return account;
            }
        }
        return null;
    }

    /** The uid's default account of the type, or null while none is bound. */
    private static JsonObject defaultAccount(Store store, long uid, int type) {
        for (JsonObject account : accounts(store, uid, type)) {
            if (account.get("defaultAccount").getAsInt() == 1) {
                return account;
            }
        }
        return null;
    }

    /**
     * Adds an account of the type (id 0; the first of its type becomes the default) or changes
     * the uid's account with the id; answers its id.
     */
    private static long save(Store store, long uid, int type, long id, JsonObject fields) {
        synchronized (withdraws(store)) {
            JsonObject account = id > 0 ? account(store, uid, type, id) : null;
            if (account == null) {
                if (id > 0) {
                    throw new ApiException(404, "账户不存在");
                }
                account = new JsonObject();
                account.addProperty("id", store.nextId("withdrawAccount"));
                account.addProperty("uid", uid);
                account.addProperty("accountType", type);
                account.addProperty("defaultAccount", accounts(store, uid, type).isEmpty() ? 1 : 0);
                accounts(store, uid).add(account);
            }
            for (String key : fields.keySet()) {
                account.add(key, fields.get(key));
            }
            return account.get("id").getAsLong();
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/withDraw/exchange/account", request -> profile(request, store));
        routes.add("/withDraw/findList", request -> products());
        routes.add("/withDraw/v2/withDrawCash", request -> withdraw(request, store));
        routes.add("/withDraw/bound/account", request -> boundAlipay(request, store));
        routes.add("/withDraw/bankCard/bind/account", request -> boundBankCard(request, store));
        routes.add("/withDraw/bankCard/tips", request -> Result.ok("单次提现达到" + BANK_CARD_MIN_AMOUNT + "元需提现到本人银行卡"));
        routes.add("/user/alipay/account/getList", request -> list(request, store, 1));
        routes.add("/user/alipay/account/deleteById", request -> delete(request, store, 1));
        routes.add("/user/alipay/account/setDefaultCount", request -> setDefault(request, store, 1));
        routes.add("/user/bank/account/getList", request -> list(request, store, 3));
        routes.add("/user/bank/account/deleteById", request -> delete(request, store, 3));
        routes.add("/user/bank/account/setDefaultCount", request -> setDefault(request, store, 3));
        routes.add("/modules/guide/output-contract.html", request -> page("提现账户绑定协议",
                "<p>绑定的提现账户须为本人实名账户，单次提现达到" + BANK_CARD_MIN_AMOUNT + "元须提现到本人银行卡。</p>\n"
                        + "<button onclick=\"app.agreeBindAccount(); app.closeWebView()\">同意并绑定</button>\n"));
        routes.add("/modules/guide/withdraw.html", request -> page("提现规则", rules()));
        routes.add("/modules/guide/output.html", request -> page("提现规则", rules()));
    }

    /** A page of the web host with the app's JS bridge as "app". */
    private static Result page(String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n"
                + "<h3>" + title + "</h3>\n" + body
                + "<script>var app = window.androidJsObj;</script>\n</body></html>\n";
        return Result.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The withdraw rules, from the cash products and the bank card minimum. */
    private static String rules() {
        StringBuilder body = new StringBuilder("<ul>\n<li>提现前须完成实名认证、绑定提现账户并设置支付密码</li>\n");
        for (Object[] p : PRODUCTS) {
            body.append("<li>").append(p[1]).append("：").append(p[2]).append("钻石，手续费").append(p[4])
                    .append("元，实际到账").append((Integer) p[3] - (Integer) p[4]).append("元</li>\n");
        }
        body.append("<li>单次提现达到").append(BANK_CARD_MIN_AMOUNT).append("元仅支持提现到本人银行卡</li>\n</ul>\n");
        return body.toString();
    }

    /** The caller's accounts of the type, oldest first. */
    private static Result list(Request request, Store store, int type) {
        JsonArray list = new JsonArray();
        accounts(store, request.requireTicketUid(store), type).forEach(list::add);
        return Result.ok(list);
    }

    /** Removes the caller's account once the SMS code sent to the caller's phone checks; the oldest left becomes the default. */
    private static Result delete(Request request, Store store, int type) {
        long uid = request.requireTicketUid(store);
        JsonObject account = account(store, uid, type, request.requireLong("id"));
        if (account == null) {
            return Result.fail(404, "账户不存在");
        }
        CodeEndpoints.checkCode(store, store.account(uid).phone(), request.param("code"));
        synchronized (withdraws(store)) {
            accounts(store, uid).remove(account);
            List<JsonObject> left = accounts(store, uid, type);
            if (account.get("defaultAccount").getAsInt() == 1 && !left.isEmpty()) {
                left.get(0).addProperty("defaultAccount", 1);
            }
        }
        return Result.ok();
    }

    private static Result setDefault(Request request, Store store, int type) {
        long uid = request.requireTicketUid(store);
        JsonObject chosen = account(store, uid, type, request.requireLong("id"));
        if (chosen == null) {
            return Result.fail(404, "账户不存在");
        }
        synchronized (withdraws(store)) {
            for (JsonObject account : accounts(store, uid, type)) {
                account.addProperty("defaultAccount", account == chosen ? 1 : 0);
            }
        }
        return Result.ok();
    }

    private static Result profile(Request request, Store store) {
        long uid = request.requireLong("uid");
        Account account = store.account(uid);
        if (account == null) {
            return Result.fail(404, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("diamondNum", store.balance(uid, "diamond"));
        data.addProperty("isNotBoundPhone", account.phone() == null || account.phone().isEmpty());
        data.addProperty("isBindPaymentPwd", WalletEndpoints.wallets(store).paymentPasswords.containsKey(uid));
        JsonObject alipay = defaultAccount(store, uid, 1);
        data.addProperty("isBindAlipay", alipay != null);
        if (alipay != null) {
            data.addProperty("alipayAccountId", alipay.get("id").getAsInt());
            data.addProperty("alipayAccount", alipay.get("alipayAccount").getAsString());
            data.addProperty("alipayAccountName", alipay.get("alipayAccountName").getAsString());
        }
        JsonObject bank = defaultAccount(store, uid, 3);
        data.addProperty("isBindBankCard", bank != null);
        if (bank != null) {
            data.addProperty("bankAccountId", bank.get("id").getAsInt());
            data.addProperty("bankCardNum", bank.get("bankCardNum").getAsString());
            data.addProperty("bankCardName", bank.get("bankCardName").getAsString());
        }
        data.addProperty("bankCardMinAmount", BANK_CARD_MIN_AMOUNT);
        data.addProperty("defaultWithdrawAccountType", 1);
        data.addProperty("withdrawRate", 0.01);
        // The binding agreement is accepted on the web before the first account is bound.
        data.addProperty("agreeProtocol", boundAccounts(store, uid) > 0);
        return Result.ok(data);
    }

    /** Adds an Alipay account (id 0) or changes the caller's account with the id, once the SMS code sent to the phone checks. */
    private static Result boundAlipay(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject fields = new JsonObject();
        fields.addProperty("alipayAccount", request.require("aliPayAccount"));
        fields.addProperty("alipayAccountName", request.require("aliPayAccountName"));
        fields.addProperty("idCardNo", request.require("idCardNo"));
        fields.addProperty("phone", request.require("phone"));
        CodeEndpoints.checkCode(store, request.param("phone"), request.param("code"));
        save(store, uid, 1, request.longParam("id", 0), fields);
        return Result.ok();
    }

    /** Adds a withdraw bank card (id 0) or changes the caller's card with the id, once the SMS code checks. */
    private static Result boundBankCard(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject fields = bankCardFields(request.require("bankCardNum"), request.require("bankCardName"));
        fields.addProperty("idCardNo", request.require("idCardNo"));
        fields.addProperty("phone", request.require("phone"));
        CodeEndpoints.checkCode(store, request.param("phone"), request.param("smsCode"));
        save(store, uid, 3, request.longParam("id", 0), fields);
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
        JsonObject account = account(store, uid, request.intParam("accountType", 1), request.longParam("bindAccountId", -1));
        if (account == null) {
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
