package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Voice rooms (AvRoomModel, RoomBaseModel, HomePartyModel, MicQueueModel): open, get, enter,
 * leave and close a room, its config, collecting it, the welcome message, the mic queue and the
 * gift-value PK. A room is keyed by its owner's uid; opening one also opens its chat room on the
 * IM stand-in (ImEndpoints) under the room id. PK changes are pushed on the room socket
 * (RoomSocket).
 */
public final class RoomEndpoints implements EndpointGroup {

    /** A room that is closed (valid = false) cannot be entered. */
    static final int CODE_ROOM_CLOSED = 1500;
    static final int CODE_NO_RIGHT = 403;

    /** One room, as RoomInfo shows it. */
    static final class Room {
        final long uid;
        final long roomId;
        String title;
        int type;
        String roomDesc;
        /** the notice the owner or a manager set */
        String introduction;
        String backPic;
        String roomPwd;
        boolean valid;
        boolean isCloseScreen;
        /** the room's gift effects, on until the owner or a manager turns them off */
        boolean hasAnimationEffect = true;
        /** 2 for the high sound quality the owner or a manager turned on, else 1 */
        int audioQuality = 1;
        boolean openRoomPk;
        /** 1 while queuing for the mic is on (RoomModeType.OPEN_MICRO_MODE) */
        int roomModeType;
        final Set<Long> inRoom = new LinkedHashSet<>();
        final Set<Long> collectors = new LinkedHashSet<>();
        /** the mic queue, first come first */
        final List<Long> micQueue = new ArrayList<>();
        /** locked seats and seats whose mic is closed */
        final Set<Integer> lockedSeats = new LinkedHashSet<>();
        final Set<Integer> mutedSeats = new LinkedHashSet<>();
        /** mic position -> uid on it */
        final Map<Integer, Long> seats = new LinkedHashMap<>();
        /** managers set by the owner */
        final Set<Long> managers = new LinkedHashSet<>();
        /** uid -> its drawn dragon balls, while its round runs */
        final Map<Long, List<Integer>> dragons = new LinkedHashMap<>();
        /** the reports and super admin operations on the room, oldest first */
        final List<String> ops = new ArrayList<>();

        Room(long uid, long roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }
    }

    static final class Rooms {
        final Map<Long, Room> byOwner = new LinkedHashMap<>();
    }

    static Rooms rooms(Store store) {
        return store.extension(Rooms.class, Rooms::new);
    }

    /** The room the uid owns, or null. */
    static Room room(Store store, long ownerUid) {
        synchronized (rooms(store)) {
            return rooms(store).byOwner.get(ownerUid);
        }
    }

    /** How many are in the uid's room now (0 without one). */
    static int onlineNum(Store store, long ownerUid) {
        synchronized (rooms(store)) {
            Room room = rooms(store).byOwner.get(ownerUid);
            return room == null ? 0 : room.inRoom.size();
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        RoomSocket.start(store);
        routes.add("/room/open", request -> open(request, store));
        routes.add("/room/get", request -> get(request, store));
        routes.add("/userroom/get", request -> userRoom(request, store));
        routes.add("/room/inRoomForParent", request -> Result.ok());
        routes.add("/userroom/in", request -> {
            enter(request, store);
            return Result.ok();
        });
        routes.add("/userroom/inV2", request -> Result.ok(toRoomInfo(store, enter(request, store))));
        routes.add("/userroom/out", request -> leave(request, store));
        routes.add("/userroom/outV2", request -> leave(request, store));
        routes.add("/room/close", request -> close(request, store));
        routes.add("/room/collection", request -> collect(request, store));
        routes.add("/room/hasCollection", request -> {
            Room room = byRoomId(store, request.requireLong("roomId"));
            Long me = request.ticketUid(store);
            synchronized (rooms(store)) {
                return Result.ok(room != null && me != null && room.collectors.contains(me));
            }
        });
        routes.add("/welcome/room/msg/getOne", request -> {
            // No welcome message is set for any room.
            return Result.ok(null);
        });
        routes.add("/room/queue", request -> queue(request, store));
        routes.add("/room/queue/enable", request -> queueMode(request, store));
        routes.add("/room/queue/list", request -> queueList(request, store));
        routes.add("/room/queue/size", request -> {
            Room room = existing(store, request.requireLong("roomUid"));
            synchronized (rooms(store)) {
                return Result.ok(String.valueOf(room.micQueue.size()));
            }
        });
        routes.add("/room/mic/lockpos", request -> seatState(request, store, true));
        routes.add("/room/mic/lockmic", request -> seatState(request, store, false));
        routes.add("/room/mic/upRoomMic", request -> upMic(request, store));
        routes.add("/room/mic/downRoomMic", request -> downMic(request, store));
        routes.add("/room/setMemberRole", request -> memberRole(request, store));
        routes.add("/room/op", request -> {
            caller(request, store);
            Room room = existing(store, request.requireLong("roomUid"));
            synchronized (rooms(store)) {
                room.ops.add(request.require("opType") + ":" + request.param("targetUid"));
            }
            return Result.ok();
        });
        routes.add("/super/room/operate", request -> superOperate(request, store));
        routes.add("/room/dragon/get", request -> drawDragon(request, store));
        routes.add("/room/dragon/clear", request -> {
            long me = caller(request, store);
            Room room = existing(store, request.requireLong("roomUid"));
            synchronized (rooms(store)) {
                room.dragons.remove(me);
            }
            return Result.ok();
        });
        routes.add("/room/openRoomPk", request -> openPk(request, store));
        routes.add("/room/getRoomPkInfo", request -> {
            Room room = existing(store, request.requireLong("roomUid"));
            synchronized (rooms(store)) {
                return Result.ok(pkResult(store, room));
            }
        });
    }

    private static long caller(Request request, Store store) {
        Long uid = request.ticketUid(store);
        if (uid == null) {
            throw new ApiException(401, "请先登录");
        }
        return uid;
    }

    private static Room existing(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        return room;
    }

    static Room byRoomId(Store store, long roomId) {
        synchronized (rooms(store)) {
            for (Room room : rooms(store).byOwner.values()) {
                if (room.roomId == roomId) {
                    return room;
                }
            }
            return null;
        }
    }

    /** Opens the caller's room, made on first open and reopened with the new title later. */
    private static Result open(Request request, Store store) {
        long me = caller(request, store);
        if (request.requireLong("uid") != me) {
            throw new ApiException(CODE_NO_RIGHT, "只能开自己的房间");
        }
        Room room;
        boolean created = false;
        synchronized (rooms(store)) {
            room = rooms(store).byOwner.get(me);
            if (room == null) {
                room = new Room(me, store.nextId("room"));
                rooms(store).byOwner.put(me, room);
                created = true;
            }
            room.type = request.intParam("type", 3);
            String title = request.param("title");
            Account owner = store.account(me);
            room.title = title != null ? title : owner != null ? owner.nick() + "的房间" : String.valueOf(me);
            room.roomDesc = request.param("roomDesc");
            room.backPic = request.param("backPic");
            room.valid = true;
        }
        if (created) {
            ImEndpoints.createRoom(store, String.valueOf(room.roomId), me);
        }
        publishRoom(store, room);
        return Result.ok(toRoomInfo(store, room));
    }

    /**
     * The room of the owner uid. A user who never opened one has a closed room of id 0 (the app
     * reads roomId 0 as no room and a closed room as one to open).
     */
    private static Result get(Request request, Store store) {
        long uid = request.requireLong("uid");
        Room room = room(store, uid);
        return Result.ok(toRoomInfo(store, room != null ? room : new Room(uid, 0)));
    }

    /** The room the uid is in now; no data when it is in none. */
    private static Result userRoom(Request request, Store store) {
        long uid = request.requireLong("uid");
        synchronized (rooms(store)) {
            for (Room room : rooms(store).byOwner.values()) {
                if (room.inRoom.contains(uid)) {
                    return Result.ok(toRoomInfo(store, room));
                }
            }
        }
        return Result.ok(null);
    }

    /** The caller is in the room from now on, and out of any other. */
    private static Room enter(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        synchronized (rooms(store)) {
            if (!room.valid) {
                throw new ApiException(CODE_ROOM_CLOSED, "房间已关闭");
            }
            for (Room other : rooms(store).byOwner.values()) {
                other.inRoom.remove(me);
            }
            room.inRoom.add(me);
        }
        return room;
    }

    /** The app's leave calls send the room id (not the owner's uid) as roomUid. */
    private static Result leave(Request request, Store store) {
        long me = caller(request, store);
        Room room = byRoomId(store, request.requireLong("roomUid"));
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        List<Integer> freed = new ArrayList<>();
        synchronized (rooms(store)) {
            room.inRoom.remove(me);
            room.micQueue.remove(me);
            room.seats.entrySet().removeIf(seat -> seat.getValue() == me && freed.add(seat.getKey()));
        }
        for (Integer position : freed) {
            ImEndpoints.setQueue(store, String.valueOf(room.roomId), String.valueOf(position), null, me);
        }
        return Result.ok();
    }

    /** The owner closes the room: no one is in it any more, and it cannot be entered. */
    private static Result close(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, me);
        List<Integer> freed;
        synchronized (rooms(store)) {
            room.valid = false;
            room.inRoom.clear();
            room.micQueue.clear();
            freed = new ArrayList<>(room.seats.keySet());
            room.seats.clear();
        }
        for (Integer position : freed) {
            ImEndpoints.setQueue(store, String.valueOf(room.roomId), String.valueOf(position), null, me);
        }
        return Result.ok();
    }

    /** operation true collects the room, false takes it out of the caller's collection. */
    private static Result collect(Request request, Store store) {
        long me = caller(request, store);
        Room room = byRoomId(store, request.requireLong("roomId"));
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        synchronized (rooms(store)) {
            if (Boolean.parseBoolean(request.require("operation"))) {
                room.collectors.add(me);
            } else {
                room.collectors.remove(me);
            }
        }
        return Result.ok(new JsonObject());
    }

    /** POST joins the mic queue, DELETE leaves it; both answer the queue as it is then. */
    private static Result queue(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        long oper = request.longParam("operUid", me);
        synchronized (rooms(store)) {
            if ("DELETE".equals(request.method())) {
                room.micQueue.remove(oper);
            } else {
                if (room.roomModeType != 1) {
                    throw new ApiException(400, "房间未开启排麦");
                }
                if (!room.micQueue.contains(oper)) {
                    room.micQueue.add(oper);
                }
            }
            return Result.ok(queueInfo(store, room, oper, 1, Integer.MAX_VALUE));
        }
    }

    /** The owner turns queuing on (POST) or off (DELETE); turning it off empties the queue. */
    private static Result queueMode(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        if (room.uid != me) {
            throw new ApiException(CODE_NO_RIGHT, "只有房主可以设置排麦");
        }
        synchronized (rooms(store)) {
            if ("DELETE".equals(request.method())) {
                room.roomModeType = 0;
                room.micQueue.clear();
            } else {
                room.roomModeType = 1;
            }
        }
        publishRoom(store, room);
        return Result.ok();
    }

    private static Result queueList(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        synchronized (rooms(store)) {
            return Result.ok(queueInfo(store, room, request.longParam("operUid", me),
                    request.intParam("page", 1), request.intParam("pageSize", 20)));
        }
    }

    /** myPos is the 1-based place of oper, -1 when it is not queuing. */
    private static JsonObject queueInfo(Store store, Room room, long oper, int page, int pageSize) {
        JsonObject info = new JsonObject();
        info.addProperty("count", room.micQueue.size());
        int index = room.micQueue.indexOf(oper);
        info.addProperty("myPos", index < 0 ? -1 : index + 1);
        JsonArray queue = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < room.micQueue.size() && i - from < pageSize; i++) {
            Account account = store.account(room.micQueue.get(i));
            JsonObject member = new JsonObject();
            member.addProperty("uid", room.micQueue.get(i));
            if (account != null) {
                member.addProperty("nick", account.nick());
                member.addProperty("avatar", account.avatar());
                member.addProperty("gender", account.gender());
            }
            queue.add(member);
        }
        info.add("queue", queue);
        return info;
    }

    /** The owner starts (true) or ends (false) the gift-value PK; the state goes out on the socket. */
    private static Result openPk(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        if (room.uid != me) {
            throw new ApiException(CODE_NO_RIGHT, "只有房主可以开启PK");
        }
        JsonObject pk;
        synchronized (rooms(store)) {
            room.openRoomPk = Boolean.parseBoolean(request.require("openRoomPk"));
            RoomPk.open(store, room, room.openRoomPk);
            pk = pkResult(store, room);
        }
        publishRoom(store, room);
        RoomSocket.push(store, room.uid, "room_pk_data", pk.toString());
        return Result.ok();
    }

    /** The PK as RoomPKResult (RoomPk: its rounds, scores and result). */
    private static JsonObject pkResult(Store store, Room room) {
        return RoomPk.result(store, room);
    }

    /** Adds a gift's value (to each target) to the sender's PK score while a round runs (for the gift endpoints). */
    static void addPkValue(Store store, long roomUid, long senderUid, List<Account> targets, long value) {
        Room room = room(store, roomUid);
        if (room == null) {
            return;
        }
        JsonObject pk;
        synchronized (rooms(store)) {
            if (!RoomPk.add(store, room, senderUid, targets, value)) {
                return;
            }
            pk = pkResult(store, room);
        }
        RoomSocket.push(store, roomUid, "room_pk_data", pk.toString());
    }

    static JsonObject toRoomInfo(Store store, Room room) {
        JsonObject info = new JsonObject();
        synchronized (rooms(store)) {
            info.addProperty("uid", room.uid);
            info.addProperty("roomId", room.roomId);
            info.addProperty("title", room.title);
            info.addProperty("type", room.type);
            info.addProperty("roomDesc", room.roomDesc);
            info.addProperty("introduction", room.introduction);
            info.addProperty("backPic", room.backPic);
            info.addProperty("roomPwd", room.roomPwd);
            info.addProperty("valid", room.valid);
            info.addProperty("isCloseScreen", room.isCloseScreen);
            info.addProperty("hasAnimationEffect", room.hasAnimationEffect);
            info.addProperty("audioQuality", room.audioQuality);
            info.addProperty("openRoomPk", room.openRoomPk);
            info.addProperty("roomModeType", room.roomModeType);
            info.addProperty("onlineNum", room.inRoom.size());
            Account owner = store.account(room.uid);
            if (owner != null) {
                info.addProperty("nick", owner.nick());
                info.addProperty("avatar", owner.avatar());
                info.addProperty("gender", owner.gender());
            }
        }
        DragonBallConfig.addTo(room, info);
        BlindDateEndpoints.addTo(store, room, info);
        RoomAdminEndpoints.addTo(store, room, info);
        return info;
    }

    // ---- for tests: what a room holds now ----

    /** Opens a room for the owner as /room/open does (a test's other user). */
    public static long openRoom(Store store, long ownerUid, String title, int type) {
        Room room;
        synchronized (rooms(store)) {
            room = rooms(store).byOwner.get(ownerUid);
            if (room == null) {
                room = new Room(ownerUid, store.nextId("room"));
                rooms(store).byOwner.put(ownerUid, room);
                ImEndpoints.createRoom(store, String.valueOf(room.roomId), ownerUid);
            }
            room.title = title;
            room.type = type;
            room.valid = true;
        }
        publishRoom(store, room);
        return room.roomId;
    }

    /** Turns queuing for the mic on in the owner's room, as the owner's /room/queue/enable does. */
    public static void openMicQueue(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            room.roomModeType = 1;
        }
        publishRoom(store, room);
    }

    public static boolean isOpen(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room != null && room.valid;
        }
    }

    public static boolean isInRoom(Store store, long ownerUid, long uid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room != null && room.inRoom.contains(uid);
        }
    }

    public static boolean isCollectedBy(Store store, long ownerUid, long uid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room != null && room.collectors.contains(uid);
        }
    }

    public static java.util.List<Long> micQueue(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room == null ? java.util.List.of() : java.util.List.copyOf(room.micQueue);
        }
    }

    static boolean canManage(Room room, long uid) {
        return room.uid == uid || room.managers.contains(uid);
    }

    /**
     * Puts micUid on the seat (a user itself, or anyone by the owner or a manager), off any other
     * seat and out of the mic queue; the seat must be free. The chat room's queue holds the seat's member.
     */
    private static Result upMic(Request request, Store store) {
        long me = caller(request, store);
        long micUid = request.requireLong("micUid");
        Room room = existing(store, request.requireLong("roomUid"));
        int position = request.intParam("position", Integer.MIN_VALUE);
        if (micUid != me && !canManage(room, me)) {
            throw new ApiException(CODE_NO_RIGHT, "没有权限");
        }
        Integer old = null;
        synchronized (rooms(store)) {
            if (room.lockedSeats.contains(position) && !canManage(room, me)) {
                throw new ApiException(400, "该麦位已被锁");
            }
            Long holder = room.seats.get(position);
            if (holder != null && holder != micUid) {
                throw new ApiException(400, "该麦位已有人");
            }
            for (Map.Entry<Integer, Long> seat : room.seats.entrySet()) {
                if (seat.getValue() == micUid && seat.getKey() != position) {
                    old = seat.getKey();
                }
            }
            if (old != null) {
                room.seats.remove(old);
            }
            room.seats.put(position, micUid);
            room.micQueue.remove(micUid);
        }
        if (old != null) {
            ImEndpoints.setQueue(store, String.valueOf(room.roomId), String.valueOf(old), null, me);
        }
        JsonObject member = new JsonObject();
        member.addProperty("uid", micUid);
        Account account = store.account(micUid);
        if (account != null) {
            member.addProperty("nick", account.nick() == null ? "" : account.nick());
            member.addProperty("avatar", account.avatar() == null ? "" : account.avatar());
            member.addProperty("gender", account.gender());
        }
        BlindDateEndpoints.seated(store, room, position, micUid);
        // the seat's member sends the notice: the app gives the seat the sender's extension
        ImEndpoints.setQueue(store, String.valueOf(room.roomId), String.valueOf(position), member.toString(), micUid);
        return Result.ok();
    }

    /** Takes micUid off its seat (itself, or by the owner or a manager). */
    private static Result downMic(Request request, Store store) {
        long me = caller(request, store);
        long micUid = request.requireLong("micUid");
        Room room = existing(store, request.requireLong("roomUid"));
        if (micUid != me && !canManage(room, me)) {
            throw new ApiException(CODE_NO_RIGHT, "没有权限");
        }
        Integer position = null;
        synchronized (rooms(store)) {
            for (Map.Entry<Integer, Long> seat : room.seats.entrySet()) {
                if (seat.getValue() == micUid) {
                    position = seat.getKey();
                }
            }
            if (position == null) {
                throw new ApiException(400, "不在麦上");
            }
            room.seats.remove(position);
        }
        ImEndpoints.setQueue(store, String.valueOf(room.roomId), String.valueOf(position), null, me);
        return Result.ok();
    }

    /** The owner makes targetUid a manager or not (opt 1); opt 2 (black list) kicks it out of the room, or takes it off the black list. */
    private static Result memberRole(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        long target = request.requireLong("targetUid");
        boolean set = Boolean.parseBoolean(request.require("isSet"));
        if (room.uid != me && !store.account(me).isSuperAdmin()) {
            throw new ApiException(CODE_NO_RIGHT, "只有房主可以设置");
        }
        int opt = request.intParam("opt", 0);
        if (opt == 1) {
            synchronized (rooms(store)) {
                if (set) {
                    room.managers.add(target);
                } else {
                    room.managers.remove(target);
                }
            }
            ImEndpoints.setRoomManager(store, String.valueOf(room.roomId), target, set, me);
        } else if (opt == 2 && set) {
            synchronized (rooms(store)) {
                room.inRoom.remove(target);
                room.managers.remove(target);
            }
            ImEndpoints.kickFromRoom(store, String.valueOf(room.roomId), target, null);
        } else if (opt == 2) {
            ImEndpoints.unblackInRoom(store, String.valueOf(room.roomId), target);
        }
        return Result.ok();
    }

    /** A super admin's operation on the room is kept; type 5 kicks targetUid out of the room. */
    private static Result superOperate(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        int opType = request.intParam("opType", 0);
        long target = request.longParam("targetUid", 0);
        synchronized (rooms(store)) {
            room.ops.add("super:" + opType + ":" + target);
            if (opType == 5) {
                room.inRoom.remove(target);
            }
        }
        if (opType == 5 && target != 0) {
            JsonObject ext = new JsonObject();
            ext.addProperty("role", 1);
            ext.addProperty("handleUid", String.valueOf(me));
            ImEndpoints.kickFromRoom(store, String.valueOf(room.roomId), target, ext);
        }
        return Result.ok();
    }

    /** Draws the caller's three dragon balls (0 to 9) for this round; a zero group is all zeros. */
    private static Result drawDragon(Request request, Store store) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        List<Integer> balls = new ArrayList<>();
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < 3; i++) {
            balls.add(random.nextInt(10));
        }
        synchronized (rooms(store)) {
            room.dragons.put(me, balls);
        }
        JsonObject info = new JsonObject();
        info.addProperty("value", balls.toString());
        info.addProperty("isGen", balls.stream().allMatch(b -> b == 0));
        return Result.ok(info);
    }

    public static Map<Integer, Long> seats(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room == null ? Map.of() : new LinkedHashMap<>(room.seats);
        }
    }

    public static List<String> ops(Store store, long ownerUid) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room == null ? List.of() : List.copyOf(room.ops);
        }
    }

    /** The seats of a party room: the owner's (-1) and eight more. */
    private static final int FIRST_SEAT = -1;
    private static final int LAST_SEAT = 7;

    private static JsonObject micInfo(Room room, int position) {
        JsonObject info = new JsonObject();
        info.addProperty("position", position);
        info.addProperty("micLock", room.lockedSeats.contains(position));
        info.addProperty("micMute", room.mutedSeats.contains(position));
        return info;
    }

    /**
     * The chat room's extension, which the app reads on entering: the room info (roomInfo) and
     * each seat's lock and mic state (micQueue: position -> RoomMicInfo), both as JSON text.
     */
    static void publishRoom(Store store, Room room) {
        JsonObject ext = new JsonObject();
        synchronized (rooms(store)) {
            JsonObject micQueue = new JsonObject();
            for (int position = FIRST_SEAT; position <= LAST_SEAT; position++) {
                micQueue.addProperty(String.valueOf(position), micInfo(room, position).toString());
            }
            ext.addProperty("type", 1);
            ext.addProperty("micQueue", micQueue.toString());
        }
        ext.addProperty("roomInfo", toRoomInfo(store, room).toString());
        ImEndpoints.roomInfoUpdated(store, String.valueOf(room.roomId), ext);
    }

    /**
     * The owner or a manager locks a seat (lockpos, state "1" locks, "0" unlocks) or closes its
     * mic (lockmic, state 1 closes, 0 opens); the room is told the seat's new state (type 2).
     */
    private static Result seatState(Request request, Store store, boolean lock) {
        long me = caller(request, store);
        Room room = existing(store, request.requireLong("roomUid"));
        if (!canManage(room, me)) {
            throw new ApiException(CODE_NO_RIGHT, "没有权限");
        }
        int position = request.intParam("position", Integer.MIN_VALUE);
        if (position < FIRST_SEAT || position > LAST_SEAT) {
            throw new ApiException(400, "麦位不存在");
        }
        boolean on = "1".equals(request.require("state"));
        JsonObject ext = new JsonObject();
        synchronized (rooms(store)) {
            Set<Integer> seats = lock ? room.lockedSeats : room.mutedSeats;
            if (on) {
                seats.add(position);
            } else {
                seats.remove(position);
            }
            JsonObject micQueue = new JsonObject();
            for (int p = FIRST_SEAT; p <= LAST_SEAT; p++) {
                micQueue.addProperty(String.valueOf(p), micInfo(room, p).toString());
            }
            ext.addProperty("type", 2);
            ext.addProperty("micInfo", micInfo(room, position).toString());
            ext.addProperty("micQueue", micQueue.toString());
        }
        ext.addProperty("roomInfo", toRoomInfo(store, room).toString());
        ImEndpoints.roomInfoUpdated(store, String.valueOf(room.roomId), ext);
        return Result.ok();
    }

    public static boolean isSeatLocked(Store store, long ownerUid, int position) {
        Room room = room(store, ownerUid);
        synchronized (rooms(store)) {
            return room != null && room.lockedSeats.contains(position);
        }
    }
}
