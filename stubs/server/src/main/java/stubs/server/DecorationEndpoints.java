package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoration store (P10, CarModel, HeadWearListViewModel, CarBuyDialog): the cars on sale
 * (/car/goods, car/goods/v2/list), buying one with gold (car/pay/v2/buy; code 2103 when the gold
 * does not pay for it), a user's garage (/car/carport/list, car/carport/v2/list) and driving one
 * of its cars (/car/carport/use, carId 0 parks). A car in a garage keeps the days left and whether
 * it is the one in use. Headwear the same way: on sale (headwear/listMall), bought with gold
 * (headwear/buy), a user's own (headwear/user/list) and the one worn (headwear/use, 0 takes it
 * off).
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

    static final class Cars {
        final Map<Long, Car> goods = new LinkedHashMap<>();
        /** uid -> car id -> days left */
        final Map<Long, Map<Long, Integer>> garages = new LinkedHashMap<>();
        /** uid -> the car in use */
        final Map<Long, Long> using = new LinkedHashMap<>();
    }

    private static Cars cars(Store store) {
        return store.extension(Cars.class, Cars::new);
    }

    static final class HeadWears {
        /** on sale, as cars are */
        final Map<Long, Car> goods = new LinkedHashMap<>();
        /** uid -> headwear id -> days left */
        final Map<Long, Map<Long, Integer>> owned = new LinkedHashMap<>();
        /** uid -> the headwear worn */
        final Map<Long, Long> using = new LinkedHashMap<>();
    }

    private static HeadWears headWears(Store store) {
        return store.extension(HeadWears.class, HeadWears::new);
    }

    /** Puts a headwear on sale; returns its id. */
    public static long addHeadWearGoods(Store store, String name, long price, int days) {
        HeadWears h = headWears(store);
        synchronized (h) {
            Car headWear = new Car(store.nextId("headwear"), name, price, days);
            h.goods.put(headWear.id, headWear);
            return headWear.id;
        }
    }

    /** Gives uid the headwear for its days (a bought or given one). */
    public static void giveHeadWear(Store store, long uid, long headwearId) {
        HeadWears h = headWears(store);
        synchronized (h) {
            h.owned.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(headwearId, h.goods.get(headwearId).days, Integer::sum);
        }
    }

    public static boolean ownsHeadWear(Store store, long uid, long headwearId) {
        HeadWears h = headWears(store);
        synchronized (h) {
            return h.owned.getOrDefault(uid, Map.of()).containsKey(headwearId);
        }
    }

    /** The headwear uid wears, 0 when none. */
    public static long headWearInUse(Store store, long uid) {
        HeadWears h = headWears(store);
        synchronized (h) {
            return h.using.getOrDefault(uid, 0L);
        }
    }

    /** Puts a car on sale; returns its id. */
    public static long addCarGoods(Store store, String name, long price, int days) {
        Cars c = cars(store);
        synchronized (c) {
            Car car = new Car(store.nextId("car"), name, price, days);
            c.goods.put(car.id, car);
            return car.id;
        }
    }

    /** Puts the car in uid's garage for its days (a bought or given car). */
    public static void putInGarage(Store store, long uid, long carId) {
        Cars c = cars(store);
        synchronized (c) {
            c.garages.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(carId, c.goods.get(carId).days, Integer::sum);
        }
    }

    public static boolean ownsCar(Store store, long uid, long carId) {
        Cars c = cars(store);
        synchronized (c) {
            return c.garages.getOrDefault(uid, Map.of()).containsKey(carId);
        }
    }

    /** The car uid drives, 0 when none. */
    public static long carInUse(Store store, long uid) {
        Cars c = cars(store);
        synchronized (c) {
            return c.using.getOrDefault(uid, 0L);
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/car/goods", request -> Result.ok(goods(store, request)));
        routes.add("/car/goods/v2/list", request -> Result.ok(goods(store, request)));
        routes.add("/car/carport/list", request -> Result.ok(garage(store, request.requireLong("uid"))));
        routes.add("/car/carport/v2/list", request -> Result.ok(garage(store, request.requireLong("uid"))));
        routes.add("/car/pay/v2/buy", request -> {
            long me = request.requireTicketUid(store);
            Car car;
            Cars c = cars(store);
            synchronized (c) {
                car = c.goods.get(request.requireLong("carId"));
            }
            if (car == null) {
                return Result.fail(404, "座驾不存在");
            }
            if (!store.debit(me, "gold", car.price)) {
                return Result.fail(2103, "金币不足");
            }
            putInGarage(store, me, car.id);
            return Result.ok();
        });
        routes.add("/car/carport/use", request -> {
            long me = request.requireTicketUid(store);
            long carId = request.requireLong("carId");
            Cars c = cars(store);
            synchronized (c) {
                if (carId == 0) {
                    c.using.remove(me);
                    return Result.ok();
                }
                Map<Long, Integer> garage = c.garages.get(me);
                if (garage == null || !garage.containsKey(carId)) {
                    return Result.fail(400, "你还没有这辆座驾");
                }
                c.using.put(me, carId);
            }
            return Result.ok();
        });
        registerHeadWear(routes, store);
    }

    private static void registerHeadWear(Routes routes, Store store) {
        routes.add("/headwear/listMall", request -> Result.ok(headWearGoods(store, request)));
        routes.add("/headwear/user/list", request -> Result.ok(ownHeadWears(store, request.requireLong("uid"))));
        routes.add("/headwear/buy", request -> {
            long me = own(request, store);
            Car headWear;
            HeadWears h = headWears(store);
            synchronized (h) {
                headWear = h.goods.get(request.requireLong("headwearId"));
            }
            if (headWear == null) {
                return Result.fail(404, "头饰不存在");
            }
            if (!store.debit(me, "gold", headWear.price)) {
                return Result.fail(2103, "金币不足");
            }
            giveHeadWear(store, me, headWear.id);
            return Result.ok();
        });
        routes.add("/headwear/use", request -> {
            long me = own(request, store);
            long headwearId = request.requireLong("headwearId");
            HeadWears h = headWears(store);
            synchronized (h) {
                if (headwearId == 0) {
                    h.using.remove(me);
                    return Result.ok();
                }
                if (!h.owned.getOrDefault(me, Map.of()).containsKey(headwearId)) {
                    return Result.fail(400, "你还没有这个头饰");
                }
                h.using.put(me, headwearId);
            }
            return Result.ok();
        });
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
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        HeadWears h = headWears(store);
        JsonArray list = new JsonArray();
        synchronized (h) {
            Map<Long, Integer> owned = h.owned.getOrDefault(request.longParam("uid", 0), Map.of());
            List<Car> all = new ArrayList<>(h.goods.values());
            for (int i = (page - 1) * pageSize; i < all.size() && i < page * pageSize; i++) {
                Car headWear = all.get(i);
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
            for (Map.Entry<Long, Integer> e : h.owned.getOrDefault(uid, Map.of()).entrySet()) {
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
        o.addProperty("priceStr", String.valueOf(headWear.price));
        o.addProperty("days", headWear.days);
        o.addProperty("expireDays", daysLeft);
        o.addProperty("status", daysLeft > 0 ? 1 : 0);
        o.addProperty("used", used);
        o.addProperty("enableStatus", true);
        return o;
    }

    private static JsonArray goods(Store store, Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        Cars c = cars(store);
        JsonArray list = new JsonArray();
        synchronized (c) {
            List<Car> all = new ArrayList<>(c.goods.values());
            for (int i = (page - 1) * pageSize; i < all.size() && i < page * pageSize; i++) {
                list.add(toCarInfo(all.get(i), -1, false));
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
        o.addProperty("days", car.days);
        o.addProperty("expireDate", daysLeft);
        o.addProperty("using", using ? 1 : 0);
        o.addProperty("status", 3);
        return o;
    }
}
