package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Room ranks computed from the gifts sent in rooms (GiftEndpoints records each one here): the
 * senders' contribution and the receivers' charm ranks of a room by day and week, the room's top
 * three of the day, and the half-hour rank of the rooms by the gift value they took in.
 */
public final class RoomRankEndpoints implements EndpointGroup {

    /** Rooms on the half-hour list. */
    static final int HALF_HOUR_LIST = 10;

    /** One gift sent in a room: from sender to receiver, worth value gold. */
    static final class GiftRecord {
        final long roomUid;
        final long sender;
        final long receiver;
        final long value;
        final long time;

        GiftRecord(long roomUid, long sender, long receiver, long value, long time) {
            this.roomUid = roomUid;
            this.sender = sender;
            this.receiver = receiver;
            this.value = value;
            this.time = time;
        }
    }

    static final class Records {
        final List<GiftRecord> gifts = new ArrayList<>();
    }

    static Records records(Store store) {
        return store.extension(Records.class, Records::new);
    }

    /** A gift of value gold to each receiver, sent in the room of roomUid (for the gift endpoints). */
    static void record(Store store, long roomUid, long sender, List<Account> receivers, long value) {
        long now = System.currentTimeMillis();
        Records records = records(store);
        synchronized (records) {
            for (Account receiver : receivers) {
                records.gifts.add(new GiftRecord(roomUid, sender, receiver.uid(), value, now));
            }
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/room/rankings/summary", request -> {
            long roomUid = request.requireLong("roomUid");
            JsonObject data = new JsonObject();
            data.add("dayRankings", rank(store, roomUid, true, dayStart(), Integer.MAX_VALUE));
            data.add("weekRankings", rank(store, roomUid, true, weekStart(), Integer.MAX_VALUE));
            return Result.ok(data);
        });
        routes.add("/room/recive/rankings/summary", request -> {
            long roomUid = request.requireLong("roomUid");
            int pageSize = request.intParam("pageSize", 20);
            JsonObject data = new JsonObject();
            data.add("dayRankings", rank(store, roomUid, false, dayStart(), pageSize));
            data.add("weekRankings", rank(store, roomUid, false, weekStart(), pageSize));
            return Result.ok(data);
        });
        routes.add("/room/rankings/getRoomRank", request -> {
            JsonObject data = new JsonObject();
            data.add("roomDayRank", rank(store, request.requireLong("roomUid"), true, dayStart(), 3));
            return Result.ok(data);
        });
        routes.add("/allrank/room/hour", request -> halfHour(store, request.requireLong("currentRoomUid")));
    }

    private static long dayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long weekStart() {
        return LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long halfHourStart() {
        long halfHour = 30 * 60 * 1000L;
        return System.currentTimeMillis() / halfHour * halfHour;
    }

    /** uid -> gold, the largest first, of the gifts sent since the given time in the room (all rooms when roomUid is 0). */
    private static List<Map.Entry<Long, Long>> totals(Store store, long roomUid, boolean bySender, boolean byRoom, long since) {
        Map<Long, Long> totals = new LinkedHashMap<>();
        Records records = records(store);
        synchronized (records) {
            for (GiftRecord gift : records.gifts) {
                if (gift.time >= since && (roomUid == 0 || gift.roomUid == roomUid)) {
                    long key = byRoom ? gift.roomUid : bySender ? gift.sender : gift.receiver;
                    totals.merge(key, gift.value, Long::sum);
                }
            }
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return sorted;
    }

    /** The room's senders (contribution) or receivers (charm) as RoomContributeUserInfo, ranked from 1. */
    private static JsonArray rank(Store store, long roomUid, boolean bySender, long since, int limit) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> entry : totals(store, roomUid, bySender, false, since)) {
            if (list.size() >= limit) {
                break;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", entry.getKey());
            Account account = store.account(entry.getKey());
            if (account != null) {
                user.addProperty("erbanNo", account.erbanNo());
                user.addProperty("nick", account.nick());
                user.addProperty("avatar", account.avatar());
                user.addProperty("gender", account.gender());
            }
            user.addProperty("ranking", list.size() + 1);
            user.addProperty("goldAmount", entry.getValue());
            list.add(user);
        }
        return list;
    }

    /**
     * The rooms by the gift value taken in this half hour: the first ten as the list, each with its
     * gap to the room above (the first its own value), and the current room's place (0 when it
     * took in nothing) with its gap to the room above, or to the tenth when it is below the list.
     */
    private static Result halfHour(Store store, long currentRoomUid) {
        List<Map.Entry<Long, Long>> rooms = totals(store, 0, false, true, halfHourStart());
        JsonArray list = new JsonArray();
        JsonObject me = null;
        for (int i = 0; i < rooms.size(); i++) {
            long value = rooms.get(i).getValue();
            long gap = i == 0 ? value : rooms.get(i - 1).getValue() - value;
            if (i < HALF_HOUR_LIST) {
                JsonObject info = roomEntry(store, rooms.get(i).getKey(), i + 1, gap);
                info.addProperty("uid", rooms.get(i).getKey());
                list.add(info);
            }
            if (rooms.get(i).getKey() == currentRoomUid) {
                if (i >= HALF_HOUR_LIST) {
                    gap = rooms.get(HALF_HOUR_LIST - 1).getValue() - value;
                }
                me = roomEntry(store, currentRoomUid, i + 1, gap);
            }
        }
        if (me == null) {
            me = roomEntry(store, currentRoomUid, 0, 0);
        }
        JsonObject data = new JsonObject();
        data.add("me", me);
        data.add("rankVoList", list);
        return Result.ok(data);
    }

    private static JsonObject roomEntry(Store store, long roomUid, int seqNo, long totalNum) {
        JsonObject info = new JsonObject();
        Account owner = store.account(roomUid);
        if (owner != null) {
            info.addProperty("erbanNo", owner.erbanNo());
            info.addProperty("nick", owner.nick());
            info.addProperty("avatar", owner.avatar());
            info.addProperty("gender", owner.gender());
        }
        RoomEndpoints.Room room = RoomEndpoints.room(store, roomUid);
        if (room != null) {
            synchronized (RoomEndpoints.rooms(store)) {
                info.addProperty("roomTitle", room.title);
            }
        }
        info.addProperty("seqNo", seqNo);
        info.addProperty("totalNum", totalNum);
        return info;
    }
}
