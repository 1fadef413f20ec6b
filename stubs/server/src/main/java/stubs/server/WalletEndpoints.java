package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wallet and recharge (PayModel, WeChatPayModel, AliPayModel, UnionPayModel): balances come from
 * the store ("gold", "diamond", "radish"); a recharge order is only recorded, never paid, so no
 * balance changes unless a test credits it.
 */
final class WalletEndpoints implements EndpointGroup {

    /** The recharge products on sale: id, name, price in yuan, gold it buys. */
    static final Object[][] PRODUCTS = {
            {1, "60金币", 6, 60},
            {2, "480金币", 48, 480},
            {3, "980金币", 98, 980},
            {4, "2980金币", 298, 2980},
    };

    /** Recharge orders and payment passwords of the store. */
    static final class Wallets {
        final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
        final Map<Long, String> paymentPasswords = new ConcurrentHashMap<>();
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
        data.addProperty("chargeGoldNum", store.balance(uid, "gold"));
        data.addProperty("nobleGoldNum", 0);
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

    /** Quick pay needs a bound bank card first (30006). */
    private static Result fastPayApply(Request request, Store store) {
        request.requireTicketUid(store);
        if (findProduct(request.require("chargeProdId")) == null) {
            return Result.fail(404, "充值商品不存在");
        }
        return Result.fail(30006, "请先绑定银行卡");
    }
}
