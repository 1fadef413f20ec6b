package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * KTV (KtvModel): the song library (empty until a test adds songs, {@link #addSong}), each
 * room's song queue by owner uid (the first song is the one being sung; the chosen list holds it too), the KTV rooms and the
 * song error reports.
 */
public final class KtvEndpoints implements EndpointGroup {

    static final class Ktv {
        final List<JsonObject> songs = new CopyOnWriteArrayList<>();
        /** musicId -> times chosen */
        final Map<Long, Integer> chosen = new ConcurrentHashMap<>();
        /** room owner uid -> queue of {musicId, uid}; a room is in KTV mode while it has an entry */
        final Map<Long, List<long[]>> queues = new ConcurrentHashMap<>();
        /** {uid, musicId, reasons} */
        final List<String[]> reports = new CopyOnWriteArrayList<>();
    }

    static Ktv ktv(Store store) {
        return store.extension(Ktv.class, Ktv::new);
    }

    /** Adds a song to the library; returns its musicId. */
    public static long addSong(Store store, String name, String singer) {
        long id = store.nextId("ktvMusic");
        JsonObject song = new JsonObject();
        song.addProperty("musicId", id);
        song.addProperty("musicName", name);
        song.addProperty("singer", singer);
        song.addProperty("musicUrl", "");
        song.addProperty("duration", 240);
        song.addProperty("durationFormat", "04:00");
        ktv(store).songs.add(song);
        return id;
    }

    /** Opens KTV mode in the owner's room (the owner does it in the room's settings). */
    public static void openKtv(Store store, long ownerUid) {
        ktv(store).queues.putIfAbsent(ownerUid, new CopyOnWriteArrayList<>());
    }

    /** The musicIds queued in the owner's room, the one being sung first. */
    public static List<Long> queue(Store store, long ownerUid) {
        List<Long> ids = new ArrayList<>();
        for (long[] entry : ktv(store).queues.getOrDefault(ownerUid, List.of())) {
            ids.add(entry[0]);
        }
        return ids;
    }

    /** The uid chooses the song in the owner's room, as /ktv/room/music/choose does. */
    public static void choose(Store store, long ownerUid, long musicId, long uid) {
        queueOf(store, ownerUid).add(new long[]{musicId, uid});
        ktv(store).chosen.merge(musicId, 1, Integer::sum);
    }

    /** The error reports as "uid musicId reasons". */
    public static List<String> reports(Store store) {
        List<String> list = new ArrayList<>();
        for (String[] report : ktv(store).reports) {
            list.add(String.join(" ", report));
        }
        return list;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/ktv/music/hot", request -> {
            List<JsonObject> songs = new ArrayList<>(ktv(store).songs);
            songs.sort(Comparator.comparingInt((JsonObject s) -> ktv(store).chosen.getOrDefault(s.get("musicId").getAsLong(), 0)).reversed());
            return page(request, songs);
        });
        routes.add("/ktv/music/search", request -> {
            String keyword = request.require("keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject song : ktv(store).songs) {
                if (song.get("musicName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        || song.get("singer").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(song);
                }
            }
            return page(request, found);
        });
        routes.add("/ktv/room/list", request -> rooms(request, store));
        routes.add("/ktv/room/music", request -> roomMusic(store, request.requireLong("roomUid")));
        routes.add("/ktv/room/music/choose", request -> {
            long uid = request.requireTicketUid(store);
            long musicId = request.requireLong("musicId");
            if (song(store, musicId) == null) {
                return Result.fail(404, "歌曲不存在");
            }
            choose(store, request.requireLong("roomUid"), musicId, uid);
            return Result.ok("");
        });
        routes.add("/ktv/room/music/delete", request -> {
            request.requireTicketUid(store);
            long musicId = request.requireLong("musicId");
            long uid = request.requireLong("uid");
            List<long[]> queue = queueOf(store, request.requireLong("roomUid"));
            for (long[] entry : queue) {
                if (entry[0] == musicId && entry[1] == uid) {
                    queue.remove(entry);
                    break;
                }
            }
            return Result.ok("");
        });
        routes.add("/ktv/room/music/deleteUserAll", request -> {
            request.requireTicketUid(store);
            long uid = request.requireLong("uid");
            queueOf(store, request.requireLong("roomUid")).removeIf(entry -> entry[1] == uid);
            return Result.ok("");
        });
        routes.add("/ktv/room/music/deleteAll", request -> {
            request.requireTicketUid(store);
            queueOf(store, request.requireLong("roomUid")).clear();
            return Result.ok("");
        });
        routes.add("/ktv/room/music/top", request -> {
            request.requireTicketUid(store);
            long musicId = request.requireLong("musicId");
            long uid = request.requireLong("uid");
            List<long[]> queue = queueOf(store, request.requireLong("roomUid"));
            synchronized (queue) {
                for (int i = 1; i < queue.size(); i++) {
                    long[] entry = queue.get(i);
                    if (entry[0] == musicId && entry[1] == uid) {
                        queue.remove(i);
                        queue.add(1, entry);
                        break;
                    }
                }
            }
            return Result.ok("");
        });
        routes.add("/ktv/room/music/switch", request -> {
            request.requireTicketUid(store);
            List<long[]> queue = queueOf(store, request.requireLong("roomUid"));
            if (!queue.isEmpty()) {
                queue.remove(0);
            }
            return Result.ok(true);
        });
        routes.add("/ktv/music/error", request -> {
            long uid = request.requireTicketUid(store);
            ktv(store).reports.add(new String[]{String.valueOf(uid), request.require("type"), request.require("content")});
            return Result.ok("");
        });
        routes.add("/ktv/room/close", request -> {
            request.requireTicketUid(store);
            ktv(store).queues.remove(request.requireLong("roomUid"));
            return Result.ok(true);
        });
    }

    private static List<long[]> queueOf(Store store, long roomUid) {
        return ktv(store).queues.computeIfAbsent(roomUid, r -> new CopyOnWriteArrayList<>());
    }

    private static JsonObject song(Store store, long musicId) {
        for (JsonObject song : ktv(store).songs) {
            if (song.get("musicId").getAsLong() == musicId) {
                return song;
            }
        }
        return null;
    }

    private static JsonObject entry(Store store, long[] entry) {
        JsonObject info = song(store, entry[0]).deepCopy();
        info.addProperty("uid", entry[1]);
        Account account = store.account(entry[1]);
        if (account != null) {
            info.addProperty("userNick", account.nick());
            info.addProperty("avatar", account.avatar());
        }
        return info;
    }

    private static Result roomMusic(Store store, long roomUid) {
        List<long[]> queue = ktv(store).queues.getOrDefault(roomUid, List.of());
        JsonObject data = new JsonObject();
        JsonArray chosen = new JsonArray();
        for (int i = 0; i < queue.size(); i++) {
            if (i == 0) {
                data.add("singingMusicVo", entry(store, queue.get(0)));
            }
            chosen.add(entry(store, queue.get(i)));
        }
        data.add("userChooseMusicVos", chosen);
        return Result.ok(data);
    }

    /** type 1 newest rooms first, otherwise the rooms with the most people first. */
    private static Result rooms(Request request, Store store) {
        List<RoomEndpoints.Room> rooms = new ArrayList<>();
        for (Long owner : ktv(store).queues.keySet()) {
            RoomEndpoints.Room room = RoomEndpoints.room(store, owner);
            if (room != null && room.valid) {
                rooms.add(room);
            }
        }
        if (request.intParam("type", 2) == 1) {
            rooms.sort(Comparator.comparingLong((RoomEndpoints.Room r) -> r.roomId).reversed());
        } else {
            rooms.sort(Comparator.comparingInt((RoomEndpoints.Room r) -> r.inRoom.size()).reversed());
        }
        List<JsonObject> list = new ArrayList<>();
        for (RoomEndpoints.Room room : rooms) {
            JsonObject info = new JsonObject();
            info.addProperty("roomUid", room.uid);
            info.addProperty("title", room.title);
            Account owner = store.account(room.uid);
            info.addProperty("avatar", owner == null ? null : owner.avatar());
            info.addProperty("onlineNum", room.inRoom.size());
            List<long[]> queue = ktv(store).queues.getOrDefault(room.uid, List.of());
            if (!queue.isEmpty()) {
                info.addProperty("singingMusicName", song(store, queue.get(0)[0]).get("musicName").getAsString());
            }
            list.add(info);
        }
        return page(request, list);
    }

    private static Result page(Request request, List<JsonObject> all) {
        int page = Math.max(1, request.intParam("page", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            list.add(all.get(i));
        }
        return Result.ok(list);
    }
}
