package stubs.server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The 1v1 game of a CP room (GameModel): the owner opens or closes the room's game mode, the room's
 * game status (1 none, 2 choosing, 3 preparing, 4 ready, 5 playing) with the chosen game and its
 * starter, and the pool of rooms waiting for an opponent in a game. Rooms are RoomEndpoints' rooms,
 * keyed by the owner's uid. Also the game page's faces, the results the winner reports and, from
 * them, the games a user played in the last week (game/v3/week, UserModel).
 */
public final class RoomGameEndpoints implements EndpointGroup {

    /** The faces a player may send during a game (paths on this server). */
    static final String[] FACES = {"face/game/1.png", "face/game/2.png", "face/game/3.png"};

    /** One room's game. */
    static final class RoomGame {
        boolean open;
        int status = 1;
        String gameId;
        String gameName;
        long startUid;
    }

    static final class Games {
        final Map<Long, RoomGame> byRoom = new LinkedHashMap<>();
        /** gameId -> owners of the rooms waiting in its pool */
        final Map<String, Set<Long>> pools = new LinkedHashMap<>();
        /** messageId of the game (its invite's uuid) -> the result reported */
        final Map<String, String> results = new LinkedHashMap<>();
        /** messageId -> when its result was reported */
        final Map<String, Long> reportedAt = new LinkedHashMap<>();
    }

    static Games games(Store store) {
        return store.extension(Games.class, Games::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/room/openOrCloseGame", request -> {
            long me = request.requireTicketUid(store);
            long roomUid = request.requireLong("roomUid");
            if (roomUid != me) {
                throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "只有房主可以开启游戏");
            }
            existing(store, roomUid);
            Games games = games(store);
            synchronized (games) {
                RoomGame game = games.byRoom.computeIfAbsent(roomUid, uid -> new RoomGame());
                game.open = Boolean.parseBoolean(request.require("gameStatus"));
                if (!game.open) {
                    game.status = 1;
                    game.gameId = null;
                    game.gameName = null;
                    games.pools.values().forEach(pool -> pool.remove(roomUid));
                }
            }
            return Result.ok("");
        });
        routes.add("/room/updateGameStatus", request -> {
            long me = request.requireTicketUid(store);
            long roomUid = request.requireLong("roomUid");
            RoomEndpoints.Room room = existing(store, roomUid);
            synchronized (RoomEndpoints.rooms(store)) {
                if (!room.inRoom.contains(me)) {
                    throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "不在房间内");
                }
            }
            Games games = games(store);
            synchronized (games) {
                RoomGame game = games.byRoom.computeIfAbsent(roomUid, uid -> new RoomGame());
                if (!game.open) {
                    throw new ApiException(400, "房间未开启游戏");
                }
                game.status = request.intParam("status", 1);
                game.gameId = request.param("gameId");
                game.gameName = request.param("gameName");
                game.startUid = request.longParam("startUid", me);
            }
            return Result.ok("");
        });
        routes.add("/room/addPoolForRoom", request -> pool(request, store, true));
        routes.add("/room/removePoolForRoom", request -> pool(request, store, false));
        routes.add("/face/getGameFace", request -> {
            com.google.gson.JsonArray faces = new com.google.gson.JsonArray();
            for (String face : FACES) {
                faces.add("http://" + request.header("Host") + "/" + face);
            }
            return Result.ok(faces);
        });
        routes.add("/game/v1/gameResult/saveGameResult", request -> {
            request.requireTicketUid(store);
            Games games = games(store);
            synchronized (games) {
                games.results.put(request.require("messageId"), request.require("gameResult"));
                games.reportedAt.put(request.require("messageId"), System.currentTimeMillis());
            }
            return Result.ok("");
        });
        routes.add("/game/v3/week", request -> week(store, request.requireLong("uid")));
    }

    /**
     * UserGameInfo per game the uid played (was one of the result's users) in the last 7 days:
     * games played and won (was one of its winners), from the results reported (GameResultInfo).
     */
    private static Result week(Store store, long uid) {
        long since = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        Map<String, int[]> played = new LinkedHashMap<>();
        Games games = games(store);
        synchronized (games) {
            for (Map.Entry<String, String> e : games.results.entrySet()) {
                if (games.reportedAt.getOrDefault(e.getKey(), 0L) < since) {
                    continue;
                }
                com.google.gson.JsonObject result;
                try {
                    result = com.google.gson.JsonParser.parseString(e.getValue()).getAsJsonObject().getAsJsonObject("result");
                } catch (RuntimeException notAResult) {
                    continue;
                }
                if (result == null || !result.has("gameId") || !has(result, "users", uid)) {
                    continue;
                }
                int[] counts = played.computeIfAbsent(result.get("gameId").getAsString(), id -> new int[2]);
                counts[0]++;
                if (has(result, "winners", uid)) {
                    counts[1]++;
                }
            }
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Map.Entry<String, int[]> e : played.entrySet()) {
            com.google.gson.JsonObject info = new com.google.gson.JsonObject();
            info.addProperty("gameId", e.getKey());
            info.addProperty("gameName", GameEndpoints.gameName(store, e.getKey()));
            info.addProperty("playNum", e.getValue()[0]);
            info.addProperty("winNum", e.getValue()[1]);
            list.add(info);
        }
        return Result.ok(list);
    }

    private static boolean has(com.google.gson.JsonObject result, String list, long uid) {
        if (!result.has(list) || !result.get(list).isJsonArray()) {
            return false;
        }
        for (com.google.gson.JsonElement user : result.getAsJsonArray(list)) {
            if (user.isJsonObject() && user.getAsJsonObject().has("uid") && user.getAsJsonObject().get("uid").getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    private static RoomEndpoints.Room existing(Store store, long roomUid) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, roomUid);
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        return room;
    }

    /** The owner puts its room in (or takes it out of) the game's pool. */
    private static Result pool(Request request, Store store, boolean add) {
        long me = request.requireTicketUid(store);
        long roomUid = request.requireLong("uid");
        if (roomUid != me) {
            throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "只有房主可以操作");
        }
        existing(store, roomUid);
        String gameId = request.require("gameId");
        Games games = games(store);
        synchronized (games) {
            Set<Long> pool = games.pools.computeIfAbsent(gameId, id -> new LinkedHashSet<>());
            if (add) {
                pool.add(roomUid);
            } else {
                pool.remove(roomUid);
            }
        }
        return Result.ok("");
    }

    /** The id of the game the room plays now (status 5), or null. */
    static String playing(Store store, long roomUid) {
        Games games = games(store);
        synchronized (games) {
            RoomGame game = games.byRoom.get(roomUid);
            return game != null && game.open && game.status == 5 ? game.gameId : null;
        }
    }

    // ---- for tests: a room's game now ----

    public static boolean isGameOpen(Store store, long roomUid) {
        Games games = games(store);
        synchronized (games) {
            RoomGame game = games.byRoom.get(roomUid);
            return game != null && game.open;
        }
    }

    /** "status:gameId" of the room's game, or null when it has none. */
    public static String gameStatus(Store store, long roomUid) {
        Games games = games(store);
        synchronized (games) {
            RoomGame game = games.byRoom.get(roomUid);
            return game == null ? null : game.status + ":" + game.gameId;
        }
    }

    public static String savedResult(Store store, String messageId) {
        Games games = games(store);
        synchronized (games) {
            return games.results.get(messageId);
        }
    }

    public static boolean isInPool(Store store, String gameId, long roomUid) {
        Games games = games(store);
        synchronized (games) {
            Set<Long> pool = games.pools.get(gameId);
            return pool != null && pool.contains(roomUid);
        }
    }
}
