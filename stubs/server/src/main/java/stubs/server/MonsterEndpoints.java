package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room monster (MagicModel's magic list, MonsterHuntingModel): a monster is announced to a
 * room (chat room message 17/171, status 1 coming), then appears there (17/171, status 2) with its
 * blood and a time to escape; each attack with a magic costs the magic's price in gold
 * and takes its impact off the blood. The attack that kills it tells the room (chat room messages
 * 17/172 dead, 17/173 result); the result names the hunter who hurt it most, who gets the awards.
 * Codes: 6502 already dead, 6503 escaped, 2103 gold short. Each magic's picture is served here
 * (/magic/ID.png): a square of the magic's colour.
 */
public final class MonsterEndpoints implements EndpointGroup {

    static final int CODE_DEAD = 6502;
    static final int CODE_ESCAPED = 6503;

    /** The magics: id, name, price (gold), impact on the monster's blood, picture colour. */
    static final Object[][] MAGICS = {
            {1, "火球", 20, 5, 0xC58AF9},
            {2, "闪电", 100, 30, 0x81C995},
    };

    /** The awards of a kill: type (1 gold), name, value. */
    static final Object[][] AWARDS = {
            {"1", "金币", "200"},
    };

    static final class Monster {
        long id;
        long roomUid;
        String name;
        int totalBlood;
        volatile int remainBlood;
        long appearTime;
        long disappearTime;
        volatile int status = 2;
        int sequence;
        /** uid -> blood taken, in the order the hunters first hit (the first of equals is the lucky one) */
        final Map<Long, Integer> hurts = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    static final class Monsters {
        final Map<Long, Monster> byId = new ConcurrentHashMap<>();
    }

    static Monsters monsters(Store store) {
        return store.extension(Monsters.class, Monsters::new);
    }

    /**
     * For tests (the monster's schedule is the server's): a monster is coming to the room in
     * beforeAppearSeconds, to stay seconds once it appears; the room is told (17/171, status 1).
     * Answers its id.
     */
    public static long coming(Store store, long roomUid, String name, int blood, long seconds, long beforeAppearSeconds) {
        Monster monster = new Monster();
        monster.id = store.nextId("monster");
        monster.roomUid = roomUid;
        monster.name = name;
        monster.totalBlood = blood;
        monster.remainBlood = blood;
        monster.status = 1;
        monster.appearTime = System.currentTimeMillis() + beforeAppearSeconds * 1000;
        monster.disappearTime = monster.appearTime + seconds * 1000;
        monsters(store).byId.put(monster.id, monster);
        tellRoom(store, monster, 171);
        return monster.id;
    }

    /** For tests: the coming monster appears now, for its seconds; the room is told (17/171, status 2). */
    public static void appear(Store store, long monsterId) {
        Monster monster = monsters(store).byId.get(monsterId);
        synchronized (monster) {
            long stay = monster.disappearTime - monster.appearTime;
            monster.appearTime = System.currentTimeMillis();
            monster.disappearTime = monster.appearTime + stay;
            monster.status = 2;
        }
        tellRoom(store, monster, 171);
    }

    public static int remainBlood(Store store, long monsterId) {
        return monsters(store).byId.get(monsterId).remainBlood;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/magic/list", request -> magics(request));
        for (Object[] magic : MAGICS) {
            byte[] png = GiftEndpoints.picture((Integer) magic[4]);
            routes.add("/magic/" + magic[0] + ".png", request -> Result.bytes(png, "image/png"));
        }
        routes.add("/monster/attack", request -> attack(request, store));
        routes.add("/monster/result", request -> {
            Monster monster = monsters(store).byId.get(request.requireLong("monsterId"));
            if (monster == null) {
                return Result.fail(404, "怪兽不存在");
            }
            return monster.status == 3 ? Result.ok(result(store, monster)) : Result.fail(400, "怪兽还没有被打败");
        });
    }

    private static Result magics(Request request) {
        JsonArray list = new JsonArray();
        for (Object[] magic : MAGICS) {
            JsonObject info = new JsonObject();
            info.addProperty("magicId", (Integer) magic[0]);
            info.addProperty("name", (String) magic[1]);
            info.addProperty("price", (Integer) magic[2]);
            info.addProperty("impactValue", (Integer) magic[3]);
            info.addProperty("consumeType", 1);
            info.addProperty("icon", "http://" + request.header("Host") + "/magic/" + magic[0] + ".png");
            list.add(info);
        }
        return Result.ok(list);
    }

    static JsonObject dataBean(Monster monster) {
        JsonObject bean = new JsonObject();
        bean.addProperty("monsterId", monster.id);
        bean.addProperty("monsterStatus", monster.status);
        bean.addProperty("appearRoomUid", monster.roomUid);
        bean.addProperty("appearTime", monster.appearTime);
        bean.addProperty("serverTime", System.currentTimeMillis());
        bean.addProperty("notifyMessage", monster.status == 1 ? monster.name + "即将来袭"
                : monster.status == 3 ? monster.name + "被打败了" : monster.name + "来袭");
        long now = System.currentTimeMillis();
        bean.addProperty("beforeAppearSeconds", Math.max(0, (monster.appearTime - now) / 1000));
        bean.addProperty("monsterName", monster.name);
        bean.addProperty("totalBlood", monster.totalBlood);
        bean.addProperty("remainBlood", monster.remainBlood);
        bean.addProperty("beforeDisappearSeconds", Math.max(0, (monster.disappearTime - now) / 1000));
        return bean;
    }

    private static JsonObject result(Store store, Monster monster) {
        JsonObject result = new JsonObject();
        result.add("monster", dataBean(monster));
        Map.Entry<Long, Integer> most = null;
        synchronized (monster.hurts) {
            for (Map.Entry<Long, Integer> hurt : monster.hurts.entrySet()) {
                if (most == null || hurt.getValue() > most.getValue()) {
                    most = hurt;
                }
            }
        }
        if (most != null) {
            Map.Entry<Long, Integer> top = most;
            Account hunter = store.account(top.getKey());
            JsonObject luckyDog = new JsonObject();
            luckyDog.addProperty("uid", hunter.uid());
            luckyDog.addProperty("nick", hunter.nick());
            luckyDog.addProperty("avatar", hunter.avatar());
            luckyDog.addProperty("erbanNo", hunter.erbanNo());
            luckyDog.addProperty("hurt", String.valueOf(top.getValue()));
            result.add("luckyDog", luckyDog);
        }
        JsonArray awards = new JsonArray();
        for (Object[] award : AWARDS) {
            JsonObject item = new JsonObject();
            item.addProperty("prodType", (String) award[0]);
            item.addProperty("prodName", (String) award[1]);
            item.addProperty("prodValue", (String) award[2]);
            awards.add(item);
        }
        result.add("awards", awards);
        return result;
    }

    private static Result attack(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Monster monster = monsters(store).byId.get(request.requireLong("monsterId"));
        if (monster == null || monster.roomUid != request.requireLong("roomUid")) {
            return Result.fail(404, "怪兽不存在");
        }
        Object[] magic = null;
        for (Object[] m : MAGICS) {
            if (String.valueOf(m[0]).equals(request.require("itemId"))) {
                magic = m;
            }
        }
        if (magic == null) {
            return Result.fail(404, "魔法不存在");
        }
        JsonObject data = new JsonObject();
        synchronized (monster) {
            if (monster.status == 3) {
                return Result.fail(CODE_DEAD, "怪兽已经被打败了");
            }
            if (monster.status == 4 || System.currentTimeMillis() >= monster.disappearTime) {
                monster.status = 4;
                return Result.fail(CODE_ESCAPED, "怪兽已经逃跑了");
            }
            if (!store.debit(uid, "gold", (Integer) magic[2])) {
                return Result.fail(GiftEndpoints.CODE_BALANCE_NOT_ENOUGH, "余额不足");
            }
            int impact = Math.min((Integer) magic[3], monster.remainBlood);
            monster.remainBlood -= impact;
            monster.hurts.merge(uid, impact, Integer::sum);
            data.addProperty("sequence", ++monster.sequence);
            data.addProperty("uid", uid);
            data.addProperty("impactValue", impact);
            data.addProperty("monsterRemainBlood", String.valueOf(monster.remainBlood));
            if (monster.remainBlood == 0) {
                monster.status = 3;
            }
        }
        if (monster.status == 3) {
            killed(store, monster, uid);
        }
        return Result.ok(data);
    }

    /** The lucky hunter gets the gold awards; the room is told of the death and the result. */
    private static void killed(Store store, Monster monster, long killer) {
        JsonObject result = result(store, monster);
        if (result.has("luckyDog")) {
            long lucky = result.getAsJsonObject("luckyDog").get("uid").getAsLong();
            for (Object[] award : AWARDS) {
                if ("1".equals(award[0])) {
                    store.credit(lucky, "gold", Long.parseLong((String) award[2]));
                }
            }
        }
        String roomId = String.valueOf(RoomEndpoints.room(store, monster.roomUid).roomId);
        JsonObject status = new JsonObject();
        status.add("dataBean", dataBean(monster));
        ImEndpoints.sendRoomCustomMessage(store, roomId, killer, attach(172, status));
        JsonObject resultData = new JsonObject();
        resultData.add("result", result);
        ImEndpoints.sendRoomCustomMessage(store, roomId, killer, attach(173, resultData));
    }

    /** The monster's room is told of its state (from the room's owner, as a room notice). */
    private static void tellRoom(Store store, Monster monster, int second) {
        JsonObject status = new JsonObject();
        status.add("dataBean", dataBean(monster));
        ImEndpoints.sendRoomCustomMessage(store, String.valueOf(RoomEndpoints.room(store, monster.roomUid).roomId),
                monster.roomUid, attach(second, status));
    }

    private static String attach(int second, JsonObject data) {
        JsonObject attach = new JsonObject();
        attach.addProperty("first", 17);
        attach.addProperty("second", second);
        attach.add("data", data);
        return attach.toString();
    }
}
