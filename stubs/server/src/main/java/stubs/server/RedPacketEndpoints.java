package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Room red packets (RoomRedPacketModel): the send form's limits, sending (the amount plus the fee
 * comes off the sender's gold, code 2103 when short), the room's list, a packet's detail,
 * grabbing and sharing. A packet opens {@link #OPEN_DELAY_MILLIS} after it is sent and can be
 * grabbed for {@link #GRAB_MILLIS}; its amount is split at random into num shares, one per
 * grabber. Grabbing needs real-name certification (23108) and the packet's condition: 1 follow
 * the room owner, 2 follow the sender (23002).
 */
public final class RedPacketEndpoints implements EndpointGroup {

    static final long OPEN_DELAY_MILLIS = 60_000;
    static final long GRAB_MILLIS = 60_000;
    static final long MIN_AMOUNT = 100;
    static final long MAX_AMOUNT = 100_000;
    static final int MIN_NUM = 1;
    static final int MAX_NUM = 100;
    static final double FEE_RATE = 0.05;
    static final String[] REQUIREMENTS = {"无条件", "关注房主", "关注发红包用户"};

    static final class Packet {
        String id;
        long uid;
        long roomUid;
        long amount;
        int num;
        int requirement;
        String notifyText;
        long createTime;
        volatile long startTime;
        final List<Long> shares = new ArrayList<>();
        /** uid -> gold grabbed */
        final Map<Long, Long> grabbed = new ConcurrentHashMap<>();
        final Set<Long> sharedBy = ConcurrentHashMap.newKeySet();
    }

    static final class Packets {
        final Map<String, Packet> byId = new ConcurrentHashMap<>();
    }

    static Packets packets(Store store) {
        return store.extension(Packets.class, Packets::new);
    }

    /** For tests: the packet opens now (as if its wait were over). */
    public static void openNow(Store store, String packetId) {
        packets(store).byId.get(packetId).startTime = System.currentTimeMillis();
    }

    /** The ids of the room's packets, oldest first. */
    public static List<String> packetIds(Store store, long roomUid) {
        List<String> ids = new ArrayList<>();
        packets(store).byId.values().stream().filter(p -> p.roomUid == roomUid)
                .sorted((a, b) -> Long.compare(a.createTime, b.createTime)).forEach(p -> ids.add(p.id));
        return ids;
    }

    /** The gold the uid grabbed from the packet, or null. */
    public static Long grabbed(Store store, String packetId, long uid) {
        return packets(store).byId.get(packetId).grabbed.get(uid);
    }

    /** Whether the uid shared the packet. */
    public static boolean sharedBy(Store store, String packetId, long uid) {
        return packets(store).byId.get(packetId).sharedBy.contains(uid);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/room/redpacket/config", request -> config());
        routes.add("/room/redpacket/send", request -> send(request, store));
        routes.add("/room/redpacket/list", request -> list(request, store));
        routes.add("/room/redpacket/detail", request -> detail(request, store));
        routes.add("/room/redpacket/receive", request -> receive(request, store));
        routes.add("/room/redpacket/share", request -> share(request, store));
    }

    private static Result config() {
        JsonObject config = new JsonObject();
        config.addProperty("defaultNotifyText", "恭喜发财，大吉大利");
        JsonArray types = new JsonArray();
        for (int i = 0; i < REQUIREMENTS.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("desc", REQUIREMENTS[i]);
            type.addProperty("value", i);
            types.add(type);
        }
        config.add("requireTypeList", types);
        config.addProperty("minAmount", MIN_AMOUNT);
        config.addProperty("maxAmount", MAX_AMOUNT);
        config.addProperty("minNum", MIN_NUM);
        config.addProperty("maxNum", MAX_NUM);
        config.addProperty("feeRate", FEE_RATE);
        config.addProperty("feeSwitch", true);
        return Result.ok(config);
    }

    private static Packet packet(Request request, Store store) {
        Packet packet = packets(store).byId.get(request.require("packetId"));
        if (packet == null) {
            throw new ApiException(404, "红包不存在");
        }
        return packet;
    }

    private static Result send(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        long roomUid = request.requireLong("roomUid");
        long amount = request.requireLong("amount");
        int num = request.intParam("num", 0);
        int requirement = request.intParam("requirementType", -1);
        if (!RoomEndpoints.isOpen(store, roomUid)) {
            return Result.fail(404, "房间不存在");
        }
        if (amount < MIN_AMOUNT || amount > MAX_AMOUNT || num < MIN_NUM || num > MAX_NUM || amount < num) {
            return Result.fail(400, "红包金额或个数不正确");
        }
        if (requirement < 0 || requirement >= REQUIREMENTS.length) {
            return Result.fail(400, "请选择抢红包条件");
        }
        if (!store.debit(uid, "gold", amount + Math.round(amount * FEE_RATE))) {
            return Result.fail(GiftEndpoints.CODE_BALANCE_NOT_ENOUGH, "余额不足");
        }
        Packet packet = new Packet();
        packet.id = String.valueOf(store.nextId("redPacket"));
        packet.uid = uid;
        packet.roomUid = roomUid;
        packet.amount = amount;
        packet.num = num;
        packet.requirement = requirement;
        String callText = request.param("callText");
        packet.notifyText = callText == null || callText.isEmpty() ? "恭喜发财，大吉大利" : callText;
        packet.createTime = System.currentTimeMillis();
        packet.startTime = packet.createTime + OPEN_DELAY_MILLIS;
        // num random shares of at least 1 gold each, adding up to the amount
        Random random = new Random();
        long left = amount;
        for (int i = num; i > 1; i--) {
            long share = 1 + (long) (random.nextDouble() * (2 * (left - i) / i));
            packet.shares.add(share);
            left -= share;
        }
        packet.shares.add(left);
        packets(store).byId.put(packet.id, packet);

        JsonObject data = base(store, packet, uid);
        data.addProperty("amount", amount);
        data.addProperty("claimedAmount", 0);
        data.addProperty("num", num);
        data.addProperty("status", 0);
        data.addProperty("updateTime", packet.createTime);
        return Result.ok(data);
    }

    private static JsonObject base(Store store, Packet packet, long viewer) {
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        Account sender = store.account(packet.uid);
        data.addProperty("nick", sender.nick());
        data.addProperty("notifyText", packet.notifyText);
        data.addProperty("uid", packet.uid);
        data.addProperty("roomUid", packet.roomUid);
        data.addProperty("packetId", packet.id);
        data.addProperty("startTime", packet.startTime);
        data.addProperty("openSecond", Math.max(0, (packet.startTime - now + 999) / 1000));
        data.addProperty("overSecond", Math.max(0, (packet.startTime + GRAB_MILLIS - now) / 1000));
        data.addProperty("createTime", packet.createTime);
        data.addProperty("requirement", packet.requirement);
        return data;
    }

    private static boolean reachesRequirement(Store store, Packet packet, long uid) {
        switch (packet.requirement) {
            case 1:
                return ChatEndpoints.follows(store, uid, packet.roomUid);
            case 2:
                return ChatEndpoints.follows(store, uid, packet.uid);
            default:
                return true;
        }
    }

    /** The room's packets still to be grabbed, oldest first. */
    private static Result list(Request request, Store store) {
        long roomUid = request.requireLong("roomUid");
        long uid = request.requireLong("uid");
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (String id : packetIds(store, roomUid)) {
            Packet packet = packets(store).byId.get(id);
            if (packet.startTime + GRAB_MILLIS <= now) {
                continue;
            }
            JsonObject item = base(store, packet, uid);
            item.addProperty("amount", packet.amount);
            item.addProperty("num", packet.num);
            item.addProperty("openStatus", packet.startTime <= now);
            item.addProperty("alreadyOpen", packet.grabbed.containsKey(uid));
            item.addProperty("alreadyReceive", packet.grabbed.getOrDefault(uid, 0L) > 0);
            item.addProperty("canShare", !packet.sharedBy.contains(uid));
            list.add(item);
        }
        return Result.ok(list);
    }

    private static Result detail(Request request, Store store) {
        Packet packet = packet(request, store);
        long uid = request.requireLong("uid");
        JsonObject data = base(store, packet, uid);
        data.addProperty("avatar", store.account(packet.uid).avatar());
        data.addProperty("requirementDesc", REQUIREMENTS[packet.requirement]);
        data.addProperty("reachRequirement", reachesRequirement(store, packet, uid));
        return Result.ok(data);
    }

    /** Grabs one share: answers the gold grabbed (as text) and credits it. */
    private static Result receive(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Packet packet = packet(request, store);
        long now = System.currentTimeMillis();
        if (packet.startTime > now) {
            return Result.fail(23003, "红包还没开抢");
        }
        if (packet.startTime + GRAB_MILLIS <= now) {
            return Result.fail(7022, "红包已过期");
        }
        if (!WithdrawEndpoints.withdraws(store).certified.contains(uid)) {
            return Result.fail(23108, "请先完成实名认证");
        }
        if (!reachesRequirement(store, packet, uid)) {
            return Result.fail(23002, "不满足抢红包条件：" + REQUIREMENTS[packet.requirement]);
        }
        long share;
        synchronized (packet) {
            if (packet.grabbed.containsKey(uid)) {
                return Result.fail(23003, "你已经抢过这个红包了");
            }
            if (packet.shares.isEmpty()) {
                packet.grabbed.put(uid, 0L);
                return Result.fail(23001, "红包已被抢完");
            }
            share = packet.shares.remove(0);
            packet.grabbed.put(uid, share);
        }
        store.credit(uid, "gold", share);
        return Result.ok(String.valueOf(share));
    }

    private static Result share(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        Packet packet = packet(request, store);
        if (packet.roomUid != request.requireLong("roomUid")) {
            return Result.fail(400, "红包不属于该房间");
        }
        packet.sharedBy.add(uid);
        return Result.ok();
    }
}
