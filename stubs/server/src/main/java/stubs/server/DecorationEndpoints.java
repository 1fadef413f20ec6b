package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoration store (CarModel, HeadWearListViewModel, CarBuyDialog): the cars on sale
 * (/car/goods, car/goods/v2/list), buying one with gold (car/pay/v2/buy; code 2103 when the gold
 * does not pay for it), a user's garage (/car/carport/list, car/carport/v2/list) and driving one
 * of its cars (/car/carport/use, carId 0 parks). A car in a garage keeps the days left and whether
 * it is the one in use. Headwear the same way: on sale (headwear/listMall), bought with gold
 * (headwear/buy) or given to another user with gold (headwear/donate), a user's own
 * (headwear/user/list) and the one worn (headwear/use, 0 takes it off).
 */
public final class DecorationEndpoints implements EndpointGroup {

    static final class Car {
        final long id;
        final String name;
        final long price;
        final int days;

        Car(long id, String name, long price, int days) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.days = days;
        }
    }

    /** A shelf of goods: the cars, and in HeadWears the headwear, the same way. */
    static class Cars {
        final Map<Long, Car> goods = new LinkedHashMap<>();
        /** uid -> car (headwear) id -> days left */
        final Map<Long, Map<Long, Integer>> garages = new LinkedHashMap<>();
        /** uid -> the car in use (the headwear worn) */
        final Map<Long, Long> using = new LinkedHashMap<>();
    }

    private static Cars cars(Store store) {
        return store.extension(Cars.class, Cars::new);
    }

    static final class HeadWears extends Cars {
    }

    private static HeadWears headWears(Store store) {
        return store.extension(HeadWears.class, HeadWears::new);
    }

    /** Puts a headwear on sale; returns its id. */
    public static long addHeadWearGoods(Store store, String name, long price, int days) {
        return addGoods(store, headWears(store), "headwear", name, price, days);
    }

    /** Gives uid the headwear for its days (a bought or given one). */
    public static void giveHeadWear(Store store, long uid, long headwearId) {
        give(headWears(store), uid, headwearId);
    }

    public static boolean ownsHeadWear(Store store, long uid, long headwearId) {
        return owns(headWears(store), uid, headwearId);
    }

    /** The headwear uid wears, 0 when none. */
    public static long headWearInUse(Store store, long uid) {
        return inUse(headWears(store), uid);
    }

    /** Puts a car on sale; returns its id. */
    public static long addCarGoods(Store store, String name, long price, int days) {
        return addGoods(store, cars(store), "car", name, price, days);
    }

    /** Puts the car in uid's garage for its days (a bought or given car). */
    public static void putInGarage(Store store, long uid, long carId) {
        give(cars(store), uid, carId);
    }

    public static boolean ownsCar(Store store, long uid, long carId) {
        return owns(cars(store), uid, carId);
    }

    /** The car uid drives, 0 when none. */
    public static long carInUse(Store store, long uid) {
        return inUse(cars(store), uid);
    }

    private static long addGoods(Store store, Cars shelf, String kind, String name, long price, int days) {
        synchronized (shelf) {
            Car car = new Car(store.nextId(kind), name, price, days);
            shelf.goods.put(car.id, car);
            return car.id;
        }
    }

    private static void give(Cars shelf, long uid, long id) {
        synchronized (shelf) {
            shelf.garages.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(id, shelf.goods.get(id).days, Integer::sum);
        }
    }

    private static boolean owns(Cars shelf, long uid, long id) {
        synchronized (shelf) {
            return shelf.garages.getOrDefault(uid, Map.of()).containsKey(id);
        }
    }

    private static long inUse(Cars shelf, long uid) {
        synchronized (shelf) {
            return shelf.using.getOrDefault(uid, 0L);
        }
    }

    /** me buys the goods id with gold: 404 with missing when it is not on sale, 2103 when the gold does not pay. */
    private static Result buy(Store store, Cars shelf, long me, long id, String missing) {
        return buy(store, shelf, me, me, id, missing);
    }

    /** me pays gold for the goods id and to gets it (a gift when to is another user), as buy says. */
    private static Result buy(Store store, Cars shelf, long me, long to, long id, String missing) {
        Car car;
        synchronized (shelf) {
            car = shelf.goods.get(id);
        }
        if (car == null) {
            return Result.fail(404, missing);
        }
        if (!store.debit(me, "gold", car.price)) {
            return Result.fail(2103, "金币不足");
        }
        give(shelf, to, car.id);
        return Result.ok();
    }

    /** me uses one of its own goods (0 uses none); 400 with notOwned for goods it has not. */
    private static Result use(Cars shelf, long me, long id, String notOwned) {
        synchronized (shelf) {
            if (id == 0) {
                shelf.using.remove(me);
                return Result.ok();
            }
            if (!shelf.garages.getOrDefault(me, Map.of()).containsKey(id)) {
                return Result.fail(400, notOwned);
            }
            shelf.using.put(me, id);
        }
        return Result.ok();
    }

    /** The page of the shelf's goods that the request asks for (page from 1, pageSize 20 unless sent). */
    private static List<Car> page(Cars shelf, Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        List<Car> all = new ArrayList<>(shelf.goods.values());
        return all.subList(Math.min(all.size(), (page - 1) * pageSize), Math.min(all.size(), page * pageSize));
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/car/goods", request -> Result.ok(goods(store, request)));
        routes.add("/car/goods/v2/list", request -> Result.ok(goods(store, request)));
        routes.add("/car/carport/list", request -> Result.ok(garage(store, request.requireLong("uid"))));
        routes.add("/car/carport/v2/list", request -> Result.ok(garage(store, request.requireLong("uid"))));
        routes.add("/car/pay/v2/buy", request ->
                buy(store, cars(store), request.requireTicketUid(store), request.requireLong("carId"), "座驾不存在"));
        routes.add("/car/carport/use", request ->
                use(cars(store), request.requireTicketUid(store), request.requireLong("carId"), "你还没有这辆座驾"));
        routes.add("/headwear/listMall", request -> Result.ok(headWearGoods(store, request)));
        routes.add("/headwear/user/list", request -> Result.ok(ownHeadWears(store, request.requireLong("uid"))));
        routes.add("/headwear/buy", request ->
                buy(store, headWears(store), own(request, store), request.requireLong("headwearId"), "头饰不存在"));
        routes.add("/headwear/donate", request -> {
            long me = own(request, store);
            long target = request.requireLong("targetUid");
            if (target == me || store.account(target) == null) {
                return Result.fail(400, "不能赠送给该用户");
            }
            return buy(store, headWears(store), me, target, request.requireLong("headwearId"), "头饰不存在");
        });
        routes.add("/headwear/use", request ->
                use(headWears(store), own(request, store), request.requireLong("headwearId"), "你还没有这个头饰"));
    }

    /** The caller, who must be the uid sent. */
    private static long own(Request request, Store store) {
        long me = request.requireTicketUid(store);
        if (request.requireLong("uid") != me) {
            throw new ApiException(403, "无权操作");
        }
        return me;
    }

    /** The headwear on sale, each with the days the uid has left of it (status 1 when it has some). */
    private static JsonArray headWearGoods(Store store, Request request) {
        HeadWears h = headWears(store);
        JsonArray list = new JsonArray();
        synchronized (h) {
            Map<Long, Integer> owned = h.garages.getOrDefault(request.longParam("uid", 0), Map.of());
            for (Car headWear : page(h, request)) {
                list.add(toHeadWearInfo(headWear, owned.getOrDefault(headWear.id, 0), false));
            }
        }
        return list;
    }

    private static JsonArray ownHeadWears(Store store, long uid) {
        HeadWears h = headWears(store);
        JsonArray list = new JsonArray();
        synchronized (h) {
            long inUse = h.using.getOrDefault(uid, 0L);
            for (Map.Entry<Long, Integer> e : h.garages.getOrDefault(uid, Map.of()).entrySet()) {
                list.add(toHeadWearInfo(h.goods.get(e.getKey()), e.getValue(), e.getKey() == inUse));
            }
        }
        return list;
    }

    private static JsonObject toHeadWearInfo(Car headWear, int daysLeft, boolean used) {
        JsonObject o = new JsonObject();
        o.addProperty("headwearId", headWear.id);
        o.addProperty("headwearName", headWear.name);
        o.addProperty("name", headWear.name);
        o.addProperty("price", headWear.price);
        o.addProperty("renewPrice", headWear.price);
        o.addProperty("goldSale", true);
        o.addProperty("priceStr", String.valueOf(headWear.price));
        o.addProperty("days", headWear.days);
        o.addProperty("expireDays", daysLeft);
        o.addProperty("status", daysLeft > 0 ? 1 : 0);
        o.addProperty("used", used);
        o.addProperty("enableStatus", true);
        return o;
    }

    /** The cars on sale, each with the days the uid has left of it (status 3 when it has some). */
    private static JsonArray goods(Store store, Request request) {
        Cars c = cars(store);
        JsonArray list = new JsonArray();
        synchronized (c) {
            Map<Long, Integer> owned = c.garages.getOrDefault(request.longParam("uid", 0), Map.of());
            for (Car car : page(c, request)) {
                list.add(toCarInfo(car, owned.getOrDefault(car.id, -1), false));
            }
        }
        return list;
    }

    private static JsonArray garage(Store store, long uid) {
        Cars c = cars(store);
        JsonArray list = new JsonArray();
        synchronized (c) {
            long inUse = c.using.getOrDefault(uid, 0L);
            for (Map.Entry<Long, Integer> e : c.garages.getOrDefault(uid, Map.of()).entrySet()) {
                list.add(toCarInfo(c.goods.get(e.getKey()), e.getValue(), e.getKey() == inUse));
            }
        }
        return list;
    }

    private static JsonObject toCarInfo(Car car, int daysLeft, boolean using) {
        JsonObject o = new JsonObject();
        o.addProperty("id", car.id);
        o.addProperty("name", car.name);
        o.addProperty("price", car.price);
        o.addProperty("renewPrice", car.price);
        o.addProperty("goldSale", true);
        o.addProperty("days", car.days);
        o.addProperty("expireDate", daysLeft);
        o.addProperty("using", using ? 1 : 0);
        o.addProperty("status", daysLeft > 0 ? 3 : 0);
        return o;
    }
}
