package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wallet and recharge (PayModel, WeChatPayModel, AliPayModel, UnionPayModel) and the cash red
 * packet (RedPacketModel): balances come from the store ("gold", "diamond", "radish",
 * "redpacket", and "noblegold", the noble part of the gold); a recharge order is only recorded,
 * never paid, so no balance changes unless a test credits it.
 */
public final class WalletEndpoints implements EndpointGroup {

    /** The recharge products on sale: id, name, price in yuan, gold it buys. */
    static final Object[][] PRODUCTS = {
            {1, "60金币", 6, 60},
            {2, "480金币", 48, 480},
            {3, "980金币", 98, 980},
            {4, "2980金币", 298, 2980},
    };

    /** The gold one diamond buys at /change/gold; /client/init hands it out as exchangeGoldRate. */
    static final long GOLD_PER_DIAMOND = 1;

    /** Recharge orders, payment passwords and bill records of the store. */
    static final class Wallets {
        final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
        final Map<Long, String> paymentPasswords = new ConcurrentHashMap<>();
        final List<JsonObject> bills = new CopyOnWriteArrayList<>();
        /** uid -> its quick-pay bank cards */
        final Map<Long, List<JsonObject>> cards = new ConcurrentHashMap<>();
        /** redeem code -> the gold it gives, until used */
        final Map<String, Long> redeemCodes = new ConcurrentHashMap<>();
        /** the latest red packet withdrawals, newest first: {nick, packetNum} */
        final List<JsonObject> redDraws = new CopyOnWriteArrayList<>();
        /** uid -> the last bank card SMS code sent */
        final Map<Long, String> cardSmsCodes = new ConcurrentHashMap<>();
    }

    /** Registers a redeem code worth the gold, usable once. */
    public static void addRedeemCode(Store store, String code, long gold) {
        wallets(store).redeemCodes.put(code, gold);
    }

    /** Sets the uid's payment password (plain text). */
    public static void setPaymentPassword(Store store, long uid, String password) {
        wallets(store).paymentPasswords.put(uid, password);
    }

    /** The uid's payment password (plain text), or null while none is set. */
    public static String paymentPassword(Store store, long uid) {
        return wallets(store).paymentPasswords.get(uid);
    }

    /** How many quick-pay bank cards the uid has bound. */
    public static int bankCardCount(Store store, long uid) {
        return cards(store, uid).size();
    }

    /** The last bank card SMS code sent to the uid, or null. */
    public static String lastCardSmsCode(Store store, long uid) {
        return wallets(store).cardSmsCodes.get(uid);
    }

    /** Fails (code 400) unless the encrypted password the app sent is the uid's payment password. */
    static void checkPaymentPassword(Store store, long uid, String encrypted) {
        String expected = wallets(store).paymentPasswords.get(uid);
        if (expected == null) {
            throw new ApiException(400, "请先设置支付密码");
        }
        if (encrypted == null || !expected.equals(PasswordCodec.decrypt(encrypted))) {
            throw new ApiException(400, "支付密码错误");
        }
    }

    /**
     * Adds a bill record of the uid: type as BillModel names it (1 gift income, 2 gift expend,
     * 3 withdraw, 4 chat, 5 charge; "redbag" and "noble" for those lists), recordTime in ms, and
     * the record's own fields.
     */
    public static void addBill(Store store, long uid, String type, long recordTime, JsonObject fields) {
        JsonObject record = fields.deepCopy();
        record.addProperty("uid", uid);
        record.addProperty("billType", type);
        record.addProperty("recordTime", recordTime);
        record.addProperty("createTime", recordTime);
        wallets(store).bills.add(record);
    }

    /**
     * The uid receives a cash red bag of amount yuan (the service's rewards, e.g. for inviting a
     * friend): its balance grows and a "redbag" bill records it with its name (typeStr).
     */
    public static void giveRedBag(Store store, long uid, String typeStr, long amount) {
        store.credit(uid, "redpacket", amount);
        JsonObject bill = new JsonObject();
        bill.addProperty("packetNum", amount);
        bill.addProperty("typeStr", typeStr);
        addBill(store, uid, "redbag", System.currentTimeMillis(), bill);
    }

    static Wallets wallets(Store store) {
        return store.extension(Wallets.class, Wallets::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/wallet/get", request -> wallet(request, store));
        routes.add("/chargeprod/list", request -> products());
        routes.add("/charge/pay/apply", request -> apply(request, store));
        routes.add("/charge/fastpay/apply", request -> fastPayApply(request, store));
        routes.add("/charge/fastpay/pay", request -> fastPay(request, store));
        routes.add("/charge/fastpay/result", request -> fastPayResult(request, store));
        routes.add("/bankcard/list", request -> cardList(request, store));
        routes.add("/bankcard/sms", request -> cardSms(request, store));
        routes.add("/bankcard/bind", request -> bindCard(request, store));
        routes.add("/bankcard/setDefault", request -> setDefaultCard(request, store));
        routes.add("/bankcard/unbind", request -> unbindCard(request, store));
        routes.add("/user/paymentPasswd/check", request -> {
            checkPaymentPassword(store, request.requireTicketUid(store), request.param("paymentPwd"));
            return Result.ok();
        });
        routes.add("/change/gold", request -> exchangeGold(request, store));
        routes.add("/redeemcode/use", request -> redeem(request, store));
        routes.add("/gold/give/list", request -> giveList());
        routes.add("/gold/give", request -> giveGold(request, store));
        routes.add("/user/getSimpleUser", request -> simpleUser(request, store));
        routes.add("/billrecord/get", request -> bills(request, store, request.require("type")));
        routes.add("/packetrecord/get", request -> bills(request, store, "redbag"));
        routes.add("/noble/record/get", request -> bills(request, store, "noble"));
        routes.add("/statpacket/get", request -> redPacket(request, store));
        routes.add("/redpacket/drawlist", request -> redDrawList(store));
        routes.add("/redpacket/list", request -> redList());
        routes.add("/redpacket/withdraw", request -> redWithdraw(request, store));
    }

    /** currencyType 1 is the radish wallet ({amount}); otherwise the gold and diamond wallet. */
    private static Result wallet(Request request, Store store) {
        long uid = request.requireLong("uid");
        if (store.account(uid) == null) {
            return Result.fail(404, "用户不存在");
        }
        JsonObject data = new JsonObject();
        if (request.intParam("currencyType", 0) == 1) {
            data.addProperty("amount", store.balance(uid, "radish"));
            return Result.ok(data);
        }
        data.addProperty("uid", uid);
        data.addProperty("goldNum", store.balance(uid, "gold"));
        data.addProperty("diamondNum", store.balance(uid, "diamond"));
        // the gold's noble part is the "noblegold" a test credits (at most the gold); the rest was charged
        long noble = Math.min(store.balance(uid, "noblegold"), store.balance(uid, "gold"));
        data.addProperty("chargeGoldNum", store.balance(uid, "gold") - noble);
        data.addProperty("nobleGoldNum", noble);
        return Result.ok(data);
    }

    private static Result products() {
        JsonArray list = new JsonArray();
        for (Object[] product : PRODUCTS) {
            list.add(product(product));
        }
        return Result.ok(list);
    }

    private static JsonObject product(Object[] product) {
        JsonObject item = new JsonObject();
        item.addProperty("chargeProdId", (Integer) product[0]);
        item.addProperty("prodName", (String) product[1]);
        item.addProperty("money", (Integer) product[2]);
        item.addProperty("giftGoldNum", (Integer) product[3]);
        return item;
    }

    static Object[] findProduct(String id) {
        for (Object[] product : PRODUCTS) {
            if (String.valueOf(product[0]).equals(id)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Records an unpaid order and answers what the channel's SDK needs to start paying it: for
     * "wx" the WeChat pay parameters as JSON, for "alipay" the order string.
     */
    private static Result apply(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Object[] product = findProduct(request.require("chargeProdId"));
        if (product == null) {
            return Result.fail(404, "充值商品不存在");
        }
        String channel = request.require("payChannel");
        String orderNo = "C" + store.nextId("chargeOrder");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("uid", uid);
        order.addProperty("chargeProdId", (Integer) product[0]);
        order.addProperty("channel", channel);
        order.addProperty("status", "unpaid");
        wallets(store).orders.put(orderNo, order);

        String payData;
        if ("wx".equals(channel)) {
            JsonObject param = new JsonObject();
            param.addProperty("appId", "wx-stand-in");
            param.addProperty("partnerId", "stand-in");
            param.addProperty("prepayId", orderNo);
            param.addProperty("packageValue", "Sign=WXPay");
            param.addProperty("nonceStr", Store.randomToken());
            param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            param.addProperty("sign", Store.randomToken());
            param.addProperty("channel", "wx");
            payData = param.toString();
        } else {
            payData = "out_trade_no=" + orderNo + "&total_amount=" + product[2] + "&subject=" + product[1];
        }
        JsonObject data = new JsonObject();
        data.addProperty("appId", "wx-stand-in");
        data.addProperty("payData", payData);
        data.addProperty("payRoute", 0);
        return Result.ok(data);
    }

    /**
     * One page of the caller's bills of a type recorded on or before the day of "date", newest
     * first, as {billList: [{dayStartMillis: [records]}, ...]} with one map per day.
     */
    private static Result bills(Request request, Store store, String type) {
        long uid = request.requireTicketUid(store);
        int page = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = request.intParam("pageSize", 50);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(request.longParam("date", System.currentTimeMillis())).atZone(zone).toLocalDate();
        long end = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : wallets(store).bills) {
            if (record.get("uid").getAsLong() == uid && type.equals(record.get("billType").getAsString())
                    && record.get("recordTime").getAsLong() < end) {
                mine.add(record);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("recordTime").getAsLong(), a.get("recordTime").getAsLong()));
        JsonArray billList = new JsonArray();
        JsonObject group = null;
        String groupKey = null;
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            JsonObject record = mine.get(i);
            String key = String.valueOf(Instant.ofEpochMilli(record.get("recordTime").getAsLong()).atZone(zone)
                    .toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli());
            if (!key.equals(groupKey)) {
                group = new JsonObject();
                group.add(key, new JsonArray());
                billList.add(group);
                groupKey = key;
            }
            group.getAsJsonArray(key).add(record);
        }
        JsonObject data = new JsonObject();
        data.add("billList", billList);
        return Result.ok(data);
    }

    /** Diamonds to gold at GOLD_PER_DIAMOND, in multiples of 10, with the payment password; answers the new wallet. */
    private static Result exchangeGold(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        long diamonds = request.requireLong("diamondNum");
        if (diamonds <= 0 || diamonds % 10 != 0) {
            return Result.fail(400, "兑换的钻石必须为10的整数倍");
        }
        checkPaymentPassword(store, uid, request.param("paymentPwd"));
        if (!store.debit(uid, "diamond", diamonds)) {
            return Result.fail(2103, "钻石不足");
        }
        store.credit(uid, "gold", diamonds * GOLD_PER_DIAMOND);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("goldNum", store.balance(uid, "gold"));
        data.addProperty("diamondNum", store.balance(uid, "diamond"));
        data.addProperty("chargeGoldNum", store.balance(uid, "gold"));
        return Result.ok(data);
    }

    private static Result redeem(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Long gold = wallets(store).redeemCodes.remove(request.require("code"));
        if (gold == null) {
            return Result.fail(404, "兑换码无效");
        }
        store.credit(uid, "gold", gold);
        return Result.ok(gold.intValue());
    }

    private static Result giveList() {
        JsonArray list = new JsonArray();
        for (int gold : new int[]{100, 500, 1000, 5000}) {
            JsonObject item = new JsonObject();
            item.addProperty("goldNum", gold);
            item.addProperty("goldProdName", gold + "金币");
            list.add(item);
        }
        return Result.ok(list);
    }

    /** The profile of the user with that public id (erbanNo), for choosing whom to give gold. */
    private static Result simpleUser(Request request, Store store) {
        String erbanNo = request.require("erbanNo");
        for (Account account : store.accounts()) {
            if (String.valueOf(account.erbanNo()).equals(erbanNo)) {
                return Result.ok(account.toUserInfo());
            }
        }
        return Result.fail(404, "用户不存在");
    }

    /** Moves gold to another user with the payment password; answers the giver's remaining gold. */
    private static Result giveGold(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        long target = request.requireLong("targetUid");
        long gold = request.requireLong("goldNum");
        if (store.account(target) == null) {
            return Result.fail(404, "用户不存在");
        }
        if (target == uid) {
            return Result.fail(400, "不能赠送给自己");
        }
        if (gold <= 0) {
            return Result.fail(400, "赠送金额有误");
        }
        checkPaymentPassword(store, uid, request.param("paymentPwd"));
        if (!store.debit(uid, "gold", gold)) {
            return Result.fail(2103, "金币不足");
        }
        store.credit(target, "gold", gold);
        return Result.ok(store.balance(uid, "gold"));
    }

    /** The red packet tiers one can withdraw (yuan). */
    static final int[] RED_PACKETS = {100, 200, 500};

    /** The caller's cash red packet balance (store currency "redpacket", yuan). */
    private static Result redPacket(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject data = new JsonObject();
        data.addProperty("packetName", "现金红包");
        data.addProperty("packetNum", store.balance(uid, "redpacket"));
        data.addProperty("chargeBonus", 0);
        data.addProperty("registerCout", 0);
        return Result.ok(data);
    }

    private static Result redDrawList(Store store) {
        JsonArray list = new JsonArray();
        wallets(store).redDraws.stream().limit(20).forEach(list::add);
        return Result.ok(list);
    }

    private static Result redList() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < RED_PACKETS.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("packetId", i + 1);
            item.addProperty("packetNum", RED_PACKETS[i]);
            list.add(item);
        }
        return Result.ok(list);
    }

    /**
     * Withdraws a tier of the red packet balance with the payment password; it shows in the latest
     * withdrawals (the red bag bills list the red bags received).
     */
    private static Result redWithdraw(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        int id = request.intParam("packetId", 0);
        if (id < 1 || id > RED_PACKETS.length) {
            return Result.fail(404, "提现档位不存在");
        }
        checkPaymentPassword(store, uid, request.param("paymentPwd"));
        long amount = RED_PACKETS[id - 1];
        if (!store.debit(uid, "redpacket", amount)) {
            return Result.fail(400, "红包余额不足");
        }
        JsonObject draw = new JsonObject();
        draw.addProperty("nick", store.account(uid).nick());
        draw.addProperty("packetNum", amount);
        wallets(store).redDraws.add(0, draw);
        JsonObject data = new JsonObject();
        data.addProperty("packetNum", store.balance(uid, "redpacket"));
        return Result.ok(data);
    }

    private static List<JsonObject> cards(Store store, long uid) {
        return wallets(store).cards.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>());
    }

    /** Quick pay needs a bound bank card first (30006); the order offers the bound cards. */
    private static Result fastPayApply(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Object[] product = findProduct(request.require("chargeProdId"));
        if (product == null) {
            return Result.fail(404, "充值商品不存在");
        }
        if (cards(store, uid).isEmpty()) {
            return Result.fail(30006, "请先绑定银行卡");
        }
        String orderNo = "C" + store.nextId("chargeOrder");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("uid", uid);
        order.addProperty("chargeProdId", (Integer) product[0]);
        order.addProperty("channel", "fastpay");
        order.addProperty("status", "unpaid");
        wallets(store).orders.put(orderNo, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        JsonArray cardInfos = new JsonArray();
        cards(store, uid).forEach(cardInfos::add);
        data.add("cardInfos", cardInfos);
        return Result.ok(data);
    }

    /** Takes the payment request; the bank never confirms it here, so the order stays unpaid. */
    private static Result fastPay(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject order = wallets(store).orders.get(request.require("orderNo"));
        if (order == null || order.get("uid").getAsLong() != uid) {
            return Result.fail(404, "订单不存在");
        }
        checkPaymentPassword(store, uid, request.param("paymentPwd"));
        return Result.ok();
    }

    /** 30014 while the order is unpaid. */
    private static Result fastPayResult(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject order = wallets(store).orders.get(request.require("orderNo"));
        if (order == null || order.get("uid").getAsLong() != uid) {
            return Result.fail(404, "订单不存在");
        }
        return "paid".equals(order.get("status").getAsString()) ? Result.ok() : Result.fail(30014, "支付未完成");
    }

    private static Result cardList(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        cards(store, uid).forEach(list::add);
        data.add("list", list);
        data.addProperty("maxBindNum", 5);
        return Result.ok(data);
    }

    private static Result cardSms(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        request.require("bankCardNo");
        request.require("mobile");
        wallets(store).cardSmsCodes.put(uid, String.format("%06d", (int) (Math.random() * 1_000_000)));
        return Result.ok();
    }

    private static Result bindCard(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        String cardNo = request.require("bankCardNo");
        request.require("mobile");
        String code = wallets(store).cardSmsCodes.get(uid);
        if (code == null || !code.equals(request.param("smsCode"))) {
            return Result.fail(400, "验证码错误");
        }
        wallets(store).cardSmsCodes.remove(uid);
        if (cards(store, uid).size() >= 5) {
            return Result.fail(400, "最多绑定5张银行卡");
        }
        addBankCard(store, uid, cardNo);
        return Result.ok();
    }

    /** Binds a quick-pay bank card for the uid (the first one becomes the default); answers its recordId. */
    public static long addBankCard(Store store, long uid, String cardNo) {
        List<JsonObject> cards = cards(store, uid);
        JsonObject card = new JsonObject();
        long recordId = store.nextId("bankCard");
        card.addProperty("recordId", recordId);
        card.addProperty("bankName", "银行卡");
        card.addProperty("bankCardNo", cardNo);
        card.addProperty("bankLogo", "");
        card.addProperty("defaultFlag", cards.isEmpty() ? 1 : 0);
        cards.add(card);
        return recordId;
    }

    private static JsonObject findCard(Store store, long uid, String recordId) {
        for (JsonObject card : cards(store, uid)) {
            if (card.get("recordId").getAsString().equals(recordId)) {
                return card;
            }
        }
        throw new ApiException(404, "银行卡不存在");
    }

    private static Result setDefaultCard(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject chosen = findCard(store, uid, request.require("recordId"));
        for (JsonObject card : cards(store, uid)) {
            card.addProperty("defaultFlag", card == chosen ? 1 : 0);
        }
        return Result.ok();
    }

    private static Result unbindCard(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        JsonObject card = findCard(store, uid, request.require("recordId"));
        checkPaymentPassword(store, uid, request.param("paymentPwd"));
        cards(store, uid).remove(card);
        return Result.ok();
    }
}
