package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Gifts (GiftModel): the gift list, the blind box's prizes, the backpack and sending. A send
 * takes price x number x receivers from the sender's balance ("gold", or "radish" for consume
 * type 2; a backpack send takes from the backpack) and answers code 2103 when it is short, as
 * GiftModel handles it. Each gift's picture is served here (/gift/ID.png): a square of the
 * gift's colour.
 */
public final class GiftEndpoints implements EndpointGroup {

    /** GiftModel's code for a balance too small for the send. */
    static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    /** GiftModel's code for a gift that is no longer on sale. */
    static final int CODE_GIFT_OUT_OF_DATE = 8000;

    /**
     * The gifts on sale: id, name, price, consume type (1 gold, 2 radish), picture colour. The room
     * tab shows giftType 2.
     */
    static final Object[][] GIFTS = {
            {1, "玫瑰", 10, 1, 0xF28B82},
            {2, "棒棒糖", 52, 1, 0xFDD663},
            {3, "跑车", 1314, 1, 0x8AB4F8},
            {4, "萝卜", 1, 2, 0xFCAD70},
    };

    /** The tab the room's gift dialog lists (GiftDialog reads giftType 2). */
    static final int GIFT_TYPE = 2;

    /** uid -> giftId -> how many of it the backpack holds. */
    static final class Backpacks {
        final Map<Long, Map<Integer, Integer>> byUid = new ConcurrentHashMap<>();
    }

    static Backpacks backpacks(Store store) {
        return store.extension(Backpacks.class, Backpacks::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/gift/list", request -> list(request));
        routes.add("/gift/list/prize", request -> prizes(request));
        routes.add("/backpack/listUserBackpackV2", request -> backpack(request, store));
        routes.add("/gift/send", request -> send(request, store));
        for (Object[] gift : GIFTS) {
            byte[] png = picture((Integer) gift[4]);
            routes.add("/gift/" + gift[0] + ".png", request -> Result.bytes(png, "image/png"));
        }
    }

    /** A plain 64x64 PNG of the colour (a gift's or a magic's picture). */
    static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return CaptchaEndpoints.encode(image);
    }

    /** The gift as GiftInfo, its picture on the host the request reached. */
    static JsonObject gift(Object[] gift, Request request) {
        JsonObject info = new JsonObject();
        info.addProperty("giftId", (Integer) gift[0]);
        info.addProperty("giftName", (String) gift[1]);
        info.addProperty("goldPrice", (Integer) gift[2]);
        info.addProperty("consumeType", (Integer) gift[3]);
        info.addProperty("giftType", GIFT_TYPE);
        info.addProperty("seqNo", (Integer) gift[0]);
        info.addProperty("giftUrl", "http://" + request.header("Host") + "/gift/" + gift[0] + ".png");
        return info;
    }

    static Object[] findGift(long giftId) {
        for (Object[] gift : GIFTS) {
            if ((Integer) gift[0] == giftId) {
                return gift;
            }
        }
        return null;
    }

    /** The gifts whose consume type is among consumeTypes ("1,2,3"), all of them without it. */
    private static Result list(Request request) {
        String types = request.param("consumeTypes");
        Set<String> wanted = types == null ? null
                : Arrays.stream(types.split(",")).map(String::trim).collect(Collectors.toSet());
        JsonArray gifts = new JsonArray();
        for (Object[] gift : GIFTS) {
            if (wanted == null || wanted.contains(String.valueOf(gift[3]))) {
                gifts.add(gift(gift, request));
            }
        }
        JsonObject data = new JsonObject();
        data.add("gift", gifts);
        return Result.ok(data);
    }

    /**
     * The gifts a blind box (consume type 4) hands its receivers, which GiftModel keeps to show
     * them: a box draws among the gold gifts.
     */
    private static Result prizes(Request request) {
        JsonArray gifts = new JsonArray();
        for (Object[] gift : GIFTS) {
            if ((Integer) gift[3] == 1) {
                gifts.add(gift(gift, request));
            }
        }
        JsonObject data = new JsonObject();
        data.add("gift", gifts);
        return Result.ok(data);
    }

    /** The uid's backpack gifts, each with its count. */
    private static Result backpack(Request request, Store store) {
        long uid = request.requireLong("uid");
        JsonArray list = new JsonArray();
        backpacks(store).byUid.getOrDefault(uid, Map.of()).forEach((giftId, count) -> {
            Object[] gift = findGift(giftId);
            if (gift != null && count > 0) {
                JsonObject info = gift(gift, request);
                info.addProperty("count", count);
                list.add(info);
            }
        });
        return Result.ok(list);
    }

    /**
     * The caller sends giftNum of the gift to each of targetUids (giftSource 2 from the backpack).
     * Answers GiftMultiReceiverInfo; the sender's expense to each receiver and each receiver's income
     * (its diamonds, the gift's gold value) go to the bills, and the diamonds to the receiver's balance.
     */
    private static Result send(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Object[] gift = findGift(request.requireLong("giftId"));
        if (gift == null) {
            return Result.fail(CODE_GIFT_OUT_OF_DATE, "您选择的礼物已过期，请重新选择");
        }
        int giftNum = request.intParam("giftNum", 0);
        if (giftNum <= 0) {
            return Result.fail(400, "礼物数量不正确");
        }
        List<Account> targets = new ArrayList<>();
        for (String target : request.require("targetUids").split(",")) {
            Account account = store.account(Long.parseLong(target.trim()));
            if (account == null) {
                return Result.fail(404, "用户不存在");
            }
            targets.add(account);
        }
        int giftId = (Integer) gift[0];
        long price = (Integer) gift[2];
        if (request.intParam("giftSource", 1) == 2) {
            int needed = giftNum * targets.size();
            Map<Integer, Integer> backpack = backpacks(store).byUid.computeIfAbsent(uid, u -> new ConcurrentHashMap<>());
            synchronized (backpack) {
                if (backpack.getOrDefault(giftId, 0) < needed) {
                    return Result.fail(400, "礼物数量不足");
                }
                backpack.merge(giftId, -needed, Integer::sum);
            }
        } else {
            String currency = (Integer) gift[3] == 2 ? "radish" : "gold";
            long cost = price * giftNum * targets.size();
            Result limited = currency.equals("gold") ? ConsumeLimitEndpoints.check(store, uid, cost) : null;
            if (limited != null) {
                return limited;
            }
            if (!store.debit(uid, currency, cost)) {
                return Result.fail(CODE_BALANCE_NOT_ENOUGH, "余额不足");
            }
            if (currency.equals("gold")) {
                ConsumeLimitEndpoints.spend(store, uid, cost);
            }
        }

        long now = System.currentTimeMillis();
        Account sender = store.account(uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("nick", sender.nick());
        data.addProperty("avatar", sender.avatar());
        data.addProperty("giftId", giftId);
        data.addProperty("giftNum", giftNum);
        data.add("gift", gift(gift, request));
        data.addProperty("msg", request.param("msg"));
        data.addProperty("currentTime", now);
        JsonArray receivers = new JsonArray();
        for (Account target : targets) {
            JsonObject receiver = new JsonObject();
            receiver.addProperty("uid", target.uid());
            receiver.addProperty("nick", target.nick());
            receiver.addProperty("avatar", target.avatar());
            receiver.addProperty("receiveGiftId", giftId);
            receivers.add(receiver);
            // the sender's expense and the receiver's income, each naming the other
            JsonObject expense = new JsonObject();
            expense.addProperty("giftName", (String) gift[1]);
            expense.addProperty("giftNum", giftNum);
            expense.addProperty("goldNum", price * giftNum);
            expense.addProperty("targetNick", target.nick());
            WalletEndpoints.addBill(store, uid, "2", now, expense);
            JsonObject income = new JsonObject();
            income.addProperty("giftName", (String) gift[1]);
            income.addProperty("giftNum", giftNum);
            income.addProperty("goldNum", price * giftNum);
            income.addProperty("diamondNum", price * giftNum);
            income.addProperty("targetNick", sender.nick());
            WalletEndpoints.addBill(store, target.uid(), "1", now, income);
            store.credit(target.uid(), "diamond", price * giftNum);
        }
        data.add("targetUsers", receivers);

        String roomUid = request.param("roomUid");
        if (roomUid != null) {
            RoomEndpoints.addPkValue(store, Long.parseLong(roomUid), uid, targets, price * giftNum);
            RoomRankEndpoints.record(store, Long.parseLong(roomUid), uid, targets, price * giftNum);
        }
        RoomEffectEndpoints.giftSent(store, request, sender, targets, gift, giftNum, price * giftNum * targets.size(), roomUid, request.param("msg"));
        return Result.ok(data);
    }
}
