package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My profile (UserModel): the gender with its limited changes, the photo
 * album, the gift walls (gold gifts; radish gifts) and gift achievements (counted from the gift
 * income bills that /gift/send writes) and starting a real-name face verification.
 */
public final class ProfileEndpoints implements EndpointGroup {

    /** How many times a user may change the gender. */
    static final int GENDER_CHANGES = 1;

    static final class Profiles {
        /** uid -> its photos {pid, photoUrl}, oldest first */
        final Map<Long, List<JsonObject>> photos = new ConcurrentHashMap<>();
        /** uid -> gender changes made */
        final Map<Long, Integer> genderChanges = new ConcurrentHashMap<>();
        /** the face verifications started: {certifyId, uid, username, phone, identityNumber} */
        final List<JsonObject> verifications = new CopyOnWriteArrayList<>();
    }

    static Profiles profiles(Store store) {
        return store.extension(Profiles.class, Profiles::new);
    }

    /** The uid's photo urls, oldest first. */
    public static List<String> photos(Store store, long uid) {
        List<String> urls = new ArrayList<>();
        for (JsonObject photo : profiles(store).photos.getOrDefault(uid, List.of())) {
            urls.add(photo.get("photoUrl").getAsString());
        }
        return urls;
    }

    /** Adds a photo to the uid's album; returns its pid. */
    private static long addPhoto(Store store, long uid, String url) {
        JsonObject photo = new JsonObject();
        long pid = store.nextId("photo");
        photo.addProperty("pid", pid);
        photo.addProperty("photoUrl", url);
        profiles(store).photos.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(photo);
        return pid;
    }

    /** The face verifications the uid started, as "username identityNumber phone". */
    public static List<String> verifications(Store store, long uid) {
        List<String> list = new ArrayList<>();
        for (JsonObject v : profiles(store).verifications) {
            if (v.get("uid").getAsLong() == uid) {
                list.add(v.get("username").getAsString() + " " + v.get("identityNumber").getAsString() + " " + v.get("phone").getAsString());
            }
        }
        return list;
    }

    /** Adds what this group keeps to a profile that /user/info/get answers. */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        JsonArray photos = new JsonArray();
        profiles(store).photos.getOrDefault(uid, List.of()).forEach(photos::add);
        profile.add("privatePhoto", photos);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/user/getGenderTime", request ->
                Result.ok(Math.max(0, GENDER_CHANGES - profiles(store).genderChanges.getOrDefault(request.requireLong("uid"), 0))));
        routes.add("/user/updateGender", request -> {
            long uid = own(request, store);
            int gender = request.intParam("gender", 0);
            if (gender != 1 && gender != 2) {
                return Result.fail(400, "性别不正确");
            }
            synchronized (profiles(store)) {
                if (profiles(store).genderChanges.getOrDefault(uid, 0) >= GENDER_CHANGES) {
                    return Result.fail(400, "性别修改次数已用完");
                }
                profiles(store).genderChanges.merge(uid, 1, Integer::sum);
            }
            store.account(uid).setGender(gender);
            return Result.ok("");
        });
        routes.add("/photo/upload", request -> {
            long uid = own(request, store);
            addPhoto(store, uid, request.require("photoStr"));
            return Result.ok();
        });
        routes.add("/photo/delPhoto", request -> {
            long uid = own(request, store);
            long pid = request.requireLong("pid");
            List<JsonObject> photos = profiles(store).photos.getOrDefault(uid, List.of());
            for (JsonObject photo : photos) {
                if (photo.get("pid").getAsLong() == pid) {
                    photos.remove(photo);
                    return Result.ok();
                }
            }
            return Result.fail(404, "照片不存在");
        });
        routes.add("/giftwall/get", request -> {
            List<JsonObject> wall = giftWall(store, request.requireLong("uid"), 1);
            if (request.intParam("orderType", 1) == 2) {
                wall.sort(Comparator.comparingInt((JsonObject g) -> g.get("reciveCount").getAsInt()).reversed());
            }
            JsonArray list = new JsonArray();
            wall.forEach(list::add);
            return Result.ok(list);
        });
        routes.add("/radish/gift/wall", request -> {
            JsonArray list = new JsonArray();
            giftWall(store, request.requireLong("uid"), 2).forEach(list::add);
            return Result.ok(list);
        });
        routes.add("/giftwall/getAchievementList", request -> achievements(store, request.requireLong("targetUid")));
        routes.add("/real/name/initFaceVerify", request -> {
            long uid = own(request, store);
            JsonObject verification = new JsonObject();
            String certifyId = "cert" + store.nextId("certify");
            verification.addProperty("certifyId", certifyId);
            verification.addProperty("uid", uid);
            verification.addProperty("username", request.require("username"));
            verification.addProperty("phone", request.require("phone"));
            verification.addProperty("identityNumber", request.require("identityNumber"));
            profiles(store).verifications.add(verification);
            return Result.ok(certifyId);
        });
    }

    /** The uid the request names, which must be the caller's own (its ticket). */
    private static long own(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        if (request.longParam("uid", uid) != uid) {
            throw new ApiException(403, "无权操作");
        }
        return uid;
    }

    /** The gifts of the consume type (1 gold, 2 radish) the uid received, with how many of each. */
    private static List<JsonObject> giftWall(Store store, long uid, int consumeType) {
        Map<Integer, Integer> counts = received(store, uid);
        List<JsonObject> wall = new ArrayList<>();
        counts.forEach((giftId, count) -> {
            Object[] gift = GiftEndpoints.findGift(giftId);
            if ((Integer) gift[3] != consumeType) {
                return;
            }
            JsonObject info = new JsonObject();
            info.addProperty("giftId", giftId);
            info.addProperty("giftName", (String) gift[1]);
            info.addProperty("picUrl", "");
            info.addProperty(consumeType == 1 ? "reciveCount" : "receiveCount", count);
            wall.add(info);
        });
        return wall;
    }

    /** giftId -> how many of it the uid received, in gift order. */
    private static Map<Integer, Integer> received(Store store, long uid) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Object[] gift : GiftEndpoints.GIFTS) {
            int count = 0;
            for (JsonObject bill : WalletEndpoints.wallets(store).bills) {
                if (bill.get("uid").getAsLong() == uid && "1".equals(bill.get("billType").getAsString())
                        && gift[1].equals(bill.get("giftName").getAsString())) {
                    count += bill.get("giftNum").getAsInt();
                }
            }
            if (count > 0) {
                counts.put((Integer) gift[0], count);
            }
        }
        return counts;
    }

    /** One achievement group per currency the gifts cost; a gift lights up once received. */
    private static Result achievements(Store store, long uid) {
        Map<Integer, Integer> counts = received(store, uid);
        JsonArray groups = new JsonArray();
        String[] names = {"金币礼物", "萝卜礼物"};
        for (int type = 1; type <= names.length; type++) {
            JsonArray gifts = new JsonArray();
            int attained = 0;
            for (Object[] gift : GiftEndpoints.GIFTS) {
                if ((Integer) gift[3] != type) {
                    continue;
                }
                int count = counts.getOrDefault((Integer) gift[0], 0);
                JsonObject sub = new JsonObject();
                sub.addProperty("giftId", (Integer) gift[0]);
                sub.addProperty("giftName", (String) gift[1]);
                sub.addProperty("picUrl", "");
                sub.addProperty("giftSum", count);
                sub.addProperty("status", count > 0);
                sub.addProperty("tip", count > 0 ? "已收到" + count + "个" + gift[1] : "收到" + gift[1] + "即可点亮");
                gifts.add(sub);
                attained += count > 0 ? 1 : 0;
            }
            JsonObject group = new JsonObject();
            group.addProperty("typeName", names[type - 1]);
            group.addProperty("attainNum", attained);
            group.addProperty("totalNum", gifts.size());
            group.add("giftList", gifts);
            groups.add(group);
        }
        return Result.ok(groups);
    }
}
