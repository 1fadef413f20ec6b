package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A round of a room's gift-value PK (RoomEndpoints' /room/openRoomPk and /room/getRoomPkInfo, the
 * room socket's room_pk_data, as RoomPKResult): a round runs for its length from the owner's
 * opening. A gift sent meanwhile counts for the blue side when its receiver sits on the first half
 * of the mics (the owner's and 0-3), else for the red side. When the time is over the round ends
 * and the room is told the result: both scores, each side's senders, its top sender (protector)
 * and the winner. The PK stays open after a round, so the owner can start another or close it.
 * Every call but timeUp is made holding RoomEndpoints.rooms(store).
 */
public final class RoomPk {

    /** a round's length */
    static final int SECONDS = 300;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "room-pk");
        thread.setDaemon(true);
        return thread;
    });

    static final class Round {
        /** when the round ends; 0 once it has ended */
        long end;
        /** sender uid -> gift value, per side */
        final Map<Long, Long> blue = new LinkedHashMap<>();
        final Map<Long, Long> red = new LinkedHashMap<>();
    }

    static final class Rounds {
        final Map<Long, Round> byRoom = new ConcurrentHashMap<>();
    }

    private RoomPk() {
    }

    static Rounds rounds(Store store) {
        return store.extension(Rounds.class, Rounds::new);
    }

    /**
     * For tests (a round's length is wall time, which a slow machine's test can't count on): the
     * time of the room's running round is over now, as when its length has passed.
     */
    public static void timeUp(Store store, long roomUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, roomUid);
        Round round = rounds(store).byRoom.get(roomUid);
        if (room != null && round != null) {
            end(store, room, round);
        }
    }

    /** Starts a new round in the room (open) or drops its round (close). */
    static void open(Store store, RoomEndpoints.Room room, boolean open) {
        if (!open) {
            rounds(store).byRoom.remove(room.uid);
            return;
        }
        Round round = new Round();
        round.end = System.currentTimeMillis() + SECONDS * 1000L;
        rounds(store).byRoom.put(room.uid, round);
        TIMER.schedule(() -> end(store, room, round), SECONDS, TimeUnit.SECONDS);
    }

    private static void end(Store store, RoomEndpoints.Room room, Round round) {
        JsonObject pk;
        synchronized (RoomEndpoints.rooms(store)) {
            if (rounds(store).byRoom.get(room.uid) != round || round.end == 0) {
                return;
            }
            round.end = 0;
            pk = result(store, room);
        }
        RoomSocket.push(store, room.uid, "room_pk_data", pk.toString());
    }

    /** Counts a gift for the running round; false when no round runs. */
    static boolean add(Store store, RoomEndpoints.Room room, long senderUid, List<Account> targets, long value) {
        Round round = rounds(store).byRoom.get(room.uid);
        if (round == null || round.end == 0) {
            return false;
        }
        for (Account target : targets) {
            Integer position = target.uid() == room.uid ? -1 : null;
            for (Map.Entry<Integer, Long> seat : room.seats.entrySet()) {
                if (seat.getValue() == target.uid()) {
                    position = seat.getKey();
                }
            }
            (position != null && position < 4 ? round.blue : round.red).merge(senderUid, value, Long::sum);
        }
        return true;
    }

    /** The PK as RoomPKResult: status 1 while a round runs, 0 otherwise; result 1 blue, 2 red, 3 a draw. */
    static JsonObject result(Store store, RoomEndpoints.Room room) {
        Round round = rounds(store).byRoom.get(room.uid);
        JsonObject result = new JsonObject();
        result.addProperty("pkStatus", round != null && round.end > 0 ? 1 : 0);
        result.addProperty("pkType", 1);
        JsonArray roomUid = new JsonArray();
        roomUid.add(room.uid);
        result.add("roomUid", roomUid);
        if (round == null) {
            result.add("blueTeamMembers", new JsonArray());
            result.add("redTeamMembers", new JsonArray());
            return result;
        }
        result.addProperty("leftTime", round.end == 0 ? 0 : Math.max(0, (round.end - System.currentTimeMillis() + 999) / 1000));
        long blue = round.blue.values().stream().mapToLong(Long::longValue).sum();
        long red = round.red.values().stream().mapToLong(Long::longValue).sum();
        JsonObject info = new JsonObject();
        info.addProperty("blueRoomUid", room.uid);
        info.addProperty("redRoomUid", room.uid);
        info.addProperty("blueScore", blue);
        info.addProperty("redScore", red);
        protector(store, info, "blue", round.blue);
        protector(store, info, "red", round.red);
        if (round.end == 0) {
            info.addProperty("result", blue > red ? 1 : red > blue ? 2 : 3);
        }
        result.add("pkInfoVo", info);
        result.add("blueTeamMembers", members(store, round.blue));
        result.add("redTeamMembers", members(store, round.red));
        return result;
    }

    private static void protector(Store store, JsonObject info, String side, Map<Long, Long> scores) {
        scores.entrySet().stream().max((a, b) -> Long.compare(a.getValue(), b.getValue())).ifPresent(top -> {
            info.add(side + "Protector", member(store, top.getKey()));
            info.addProperty(side + "ProtectorScore", top.getValue());
        });
    }

    /** A side's senders, the highest value first. */
    private static JsonArray members(Store store, Map<Long, Long> scores) {
        JsonArray members = new JsonArray();
        scores.entrySet().stream()
                .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                .forEach(entry -> members.add(member(store, entry.getKey())));
        return members;
    }

    private static JsonObject member(Store store, long uid) {
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid);
        Account account = store.account(uid);
        if (account != null) {
            member.addProperty("erbanNo", account.erbanNo());
            member.addProperty("gender", account.gender());
            member.addProperty("nick", account.nick());
            member.addProperty("avatar", account.avatar());
        }
        return member;
    }
}
