package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Room administration (RoomBaseModel, RoomSettingModel): the public screen switch and the room's
 * settings (name, password, topic, notice, tag, gift effects) by its owner (room/update) or a manager
 * (room/updateByAdmin), and the room tags. The rooms are RoomEndpoints' rooms; each change is
 * told to the room as its other changes are (RoomEndpoints.publishRoom).
 */
public final class RoomAdminEndpoints implements EndpointGroup {

    /** The tags a room may carry: id, name. */
    static final Object[][] TAGS = {{1, "聊天"}, {2, "交友"}, {3, "电台"}, {4, "游戏"}};

    /** room owner uid -> the room's limit type (lock, isFriend, isInvite; empty for none) */
    static final class Limits {
        final Map<Long, String> byOwner = new LinkedHashMap<>();
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/room/setCloseScreen", request -> closeScreen(request, store));
        routes.add("/room/update", request -> update(request, store, request.requireTicketUid(store)));
        routes.add("/room/updateByAdmin", request -> update(request, store, request.requireLong("roomUid")));
        routes.add("/room/tag/v4/all", request -> tags());
        routes.add("/room/tag/getRoomTag", request -> tags());
    }

    private static RoomEndpoints.Room managed(Store store, long me, RoomEndpoints.Room room) {
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        synchronized (RoomEndpoints.rooms(store)) {
            if (room.uid != me && !room.managers.contains(me)) {
                throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "没有权限");
            }
        }
        return room;
    }

    /** The owner or a manager opens or closes the room's public screen. */
    private static Result closeScreen(Request request, Store store) {
        long me = request.requireTicketUid(store);
        RoomEndpoints.Room room = null;
        long roomId = request.requireLong("roomId");
        synchronized (RoomEndpoints.rooms(store)) {
            for (RoomEndpoints.Room r : RoomEndpoints.rooms(store).byOwner.values()) {
                if (r.roomId == roomId) {
                    room = r;
                }
            }
        }
        managed(store, me, room);
        synchronized (RoomEndpoints.rooms(store)) {
            room.isCloseScreen = Boolean.parseBoolean(request.require("isCloseScreen"));
        }
        RoomEndpoints.publishRoom(store, room);
        return Result.ok(RoomEndpoints.toRoomInfo(store, room));
    }

    /** Changes the fields sent (title, password, topic, notice, gift effects, limit type); an empty password takes it away. */
    private static Result update(Request request, Store store, long roomUid) {
        long me = request.requireTicketUid(store);
        RoomEndpoints.Room room = managed(store, me, RoomEndpoints.room(store, roomUid));
        synchronized (RoomEndpoints.rooms(store)) {
            if (request.param("title") != null) {
                room.title = request.param("title");
            }
            if (request.param("roomPwd") != null) {
                room.roomPwd = request.param("roomPwd");
            }
            if (request.param("roomDesc") != null) {
                room.roomDesc = request.param("roomDesc");
            }
            if (request.param("introduction") != null) {
                room.introduction = request.param("introduction");
            }
            if (request.param("hasAnimationEffect") != null) {
                room.hasAnimationEffect = Boolean.parseBoolean(request.param("hasAnimationEffect"));
            }
            if (request.param("audioQuality") != null) {
                room.audioQuality = Integer.parseInt(request.param("audioQuality"));
            }
            if (request.param("limitType") != null) {
                store.extension(Limits.class, Limits::new).byOwner.put(room.uid, request.param("limitType"));
            }
        }
        RoomEndpoints.publishRoom(store, room);
        return Result.ok(RoomEndpoints.toRoomInfo(store, room));
    }

    /** The limit type a room shows in its RoomInfo. */
    static void addTo(Store store, RoomEndpoints.Room room, JsonObject info) {
        synchronized (RoomEndpoints.rooms(store)) {
            info.addProperty("limitType", store.extension(Limits.class, Limits::new).byOwner.get(room.uid));
        }
    }

    private static Result tags() {
        JsonArray list = new JsonArray();
        for (Object[] tag : TAGS) {
            JsonObject info = new JsonObject();
            info.addProperty("id", (Integer) tag[0]);
            info.addProperty("name", (String) tag[1]);
            list.add(info);
        }
        return Result.ok(list);
    }

    // ---- for tests: what a room holds now ----

    public static boolean isScreenClosed(Store store, long ownerUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room != null && room.isCloseScreen;
        }
    }

    public static boolean hasAnimationEffect(Store store, long ownerUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room != null && room.hasAnimationEffect;
        }
    }

    public static String title(Store store, long ownerUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room == null ? null : room.title;
        }
    }

    public static String password(Store store, long ownerUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room == null ? null : room.roomPwd;
        }
    }

    public static boolean isQueuing(Store store, long ownerUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room != null && room.roomModeType == 1;
        }
    }

    public static String limitType(Store store, long ownerUid) {
        synchronized (RoomEndpoints.rooms(store)) {
            return store.extension(Limits.class, Limits::new).byOwner.get(ownerUid);
        }
    }

    public static boolean isManager(Store store, long ownerUid, long uid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
        synchronized (RoomEndpoints.rooms(store)) {
            return room != null && room.managers.contains(uid);
        }
    }
}
