package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The treasure box and the honour box (TreasureBoxModel): keys are bought with gold, each key
 * opens the box once and draws one prize from the box's pool, weighted by its rate. The pools are
 * empty until a test adds prizes ({@link #addPrize}).
 */
public final class BoxEndpoints implements EndpointGroup {

    /** Gold per key of the normal box and of the honour box. */
    static final int KEY_PRICE = 20;
    static final int HONOUR_KEY_PRICE = 50;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Boxes {
        /** "normal" / "honour" -> prizes {prizeName, prizeImgUrl, platformValue, rate} */
        final Map<String, List<JsonObject>> pools = new ConcurrentHashMap<>();
        /** "normal" / "honour" -> uid -> keys */
        final Map<String, Map<Long, Integer>> keys = new ConcurrentHashMap<>();
        /** every prize drawn, with its uid */
        final List<JsonObject> records = new CopyOnWriteArrayList<>();
        volatile String ruleUrl;
    }

    static Boxes boxes(Store store) {
        return store.extension(Boxes.class, Boxes::new);
    }

    /** Adds a prize to the pool of the normal or honour box; rate is its weight in percent. */
    public static void addPrize(Store store, boolean honour, String name, int platformValue, int rate) {
        JsonObject prize = new JsonObject();
        prize.addProperty("prizeName", name);
        prize.addProperty("prizeImgUrl", "");
        prize.addProperty("platformValue", platformValue);
        prize.addProperty("rate", rate);
        prize.addProperty("showRate", rate + "%");
        boxes(store).pools.computeIfAbsent(kind(honour), k -> new CopyOnWriteArrayList<>()).add(prize);
    }

    /** The uid's keys of the normal or honour box. */
    public static int keys(Store store, boolean honour, long uid) {
        return boxes(store).keys.getOrDefault(kind(honour), Map.of()).getOrDefault(uid, 0);
    }

    /** The rule picture shown by the help screens. */
    public static void setRuleUrl(Store store, String url) {
        boxes(store).ruleUrl = url;
    }

    private static String kind(boolean honour) {
        return honour ? "honour" : "normal";
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/box/prizes/withRate", request -> prizes(store, false));
        routes.add("/box/diamond/prizes/withRate", request -> prizes(store, true));
        routes.add("/box/userkey", request -> keyInfo(store, false, request.requireLong("uid")));
        routes.add("/box/diamond/userkey", request -> keyInfo(store, true, request.requireLong("uid")));
        routes.add("/box/buykey", request -> buyKey(request, store, false));
        routes.add("/box/diamond/buykey", request -> buyKey(request, store, true));
        routes.add("/box/draw", request -> draw(request, store, false));
        routes.add("/box/diamond/draw", request -> draw(request, store, true));
        routes.add("/box/drawrecord", request -> records(request, store));
        routes.add("/box/configimgurl", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("ruleUrl", boxes(store).ruleUrl);
            return Result.ok(data);
        });
    }

    private static Result prizes(Store store, boolean honour) {
        JsonArray list = new JsonArray();
        for (JsonObject prize : boxes(store).pools.getOrDefault(kind(honour), List.of())) {
            list.add(prize.deepCopy());
        }
        return Result.ok(list);
    }

    private static Result keyInfo(Store store, boolean honour, long uid) {
        JsonObject data = new JsonObject();
        data.addProperty("keyNum", keys(store, honour, uid));
        data.addProperty("keyPrice", honour ? HONOUR_KEY_PRICE : KEY_PRICE);
        data.addProperty("goldNum", store.balance(uid, "gold"));
        return Result.ok(data);
    }

    /** Code 2103 when the gold does not pay for the keys. */
    private static Result buyKey(Request request, Store store, boolean honour) {
        long uid = request.requireTicketUid(store);
        int num = request.intParam("keyNum", 0);
        if (num <= 0) {
            return Result.fail(400, "购买数量不正确");
        }
        if (!store.debit(uid, "gold", (long) num * (honour ? HONOUR_KEY_PRICE : KEY_PRICE))) {
            return Result.fail(2103, "余额不足");
        }
        boxes(store).keys.computeIfAbsent(kind(honour), k -> new ConcurrentHashMap<>()).merge(uid, num, Integer::sum);
        return keyInfo(store, honour, uid);
    }

    private static Result draw(Request request, Store store, boolean honour) {
        long uid = request.requireTicketUid(store);
        int num = request.intParam("keyNum", 0);
        List<JsonObject> pool = boxes(store).pools.getOrDefault(kind(honour), List.of());
        if (num <= 0) {
            return Result.fail(400, "开箱数量不正确");
        }
        if (pool.isEmpty()) {
            return Result.fail(500, "奖池为空");
        }
        Map<Long, Integer> keys = boxes(store).keys.computeIfAbsent(kind(honour), k -> new ConcurrentHashMap<>());
        synchronized (keys) {
            int have = keys.getOrDefault(uid, 0);
            if (have < num) {
                return Result.fail(2104, "钥匙不足");
            }
            keys.put(uid, have - num);
        }
        int total = pool.stream().mapToInt(p -> p.get("rate").getAsInt()).sum();
        Map<String, JsonObject> won = new LinkedHashMap<>();
        String time = LocalDateTime.now().format(TIME);
        for (int i = 0; i < num; i++) {
            JsonObject prize = pool.get(pool.size() - 1);
            int pick = RANDOM.nextInt(Math.max(total, 1));
            for (JsonObject p : pool) {
                pick -= p.get("rate").getAsInt();
                if (pick < 0) {
                    prize = p;
                    break;
                }
            }
            JsonObject picked = prize;
            JsonObject item = won.computeIfAbsent(picked.get("prizeName").getAsString(), n -> {
                JsonObject copy = picked.deepCopy();
                copy.addProperty("prizeNum", 0);
                copy.addProperty("createTime", time);
                return copy;
            });
            item.addProperty("prizeNum", item.get("prizeNum").getAsInt() + 1);
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : won.values()) {
            items.add(item);
            JsonObject record = item.deepCopy();
            record.addProperty("uid", uid);
            record.addProperty("seq", store.nextId("boxRecord"));
            boxes(store).records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("prizeItemList", items);
        data.addProperty("remainKeyNum", keys(store, honour, uid));
        return Result.ok(data);
    }

    /** sortType "time" (newest first) or "worth" (highest platform value first). */
    private static Result records(Request request, Store store) {
        long uid = request.requireLong("uid");
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : boxes(store).records) {
            if (record.get("uid").getAsLong() == uid) {
                mine.add(record);
            }
        }
        Comparator<JsonObject> order = "worth".equals(request.param("sortType"))
                ? Comparator.comparingLong((JsonObject r) -> (long) r.get("platformValue").getAsInt() * r.get("prizeNum").getAsInt())
                : Comparator.comparingLong((JsonObject r) -> r.get("seq").getAsLong());
        mine.sort(order.reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            list.add(mine.get(i));
        }
        return Result.ok(list);
    }
}
