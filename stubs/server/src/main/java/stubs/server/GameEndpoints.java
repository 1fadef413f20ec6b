package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Games and matching (GameModel, avroom/game/GameMatchViewModel, game/GameMatchViewModel,
 * HomeModel's opposite-sex match, RoomBaseModel's party rooms and CP room pool): the game list,
 * the per-game match pool, the player match with a gender filter, the opposite-sex match into a CP
 * room and the hi-party rooms. A match is told to both sides as a custom notification on the IM
 * stand-in, holding a GameMatchInfo ({first, data: {roomId (the room owner's uid), aiUid,
 * player1, player2}}). A game's players play it on its page (/modules/game/index.html), which
 * talks to the app's game screen through its bridge; a room's game (GameView) or an invite's game
 * seen from the room's card opens there too, for its players or as a watch page for others.
 */
public final class GameEndpoints implements EndpointGroup {

    /** first of a game or player match notice (CustomAttachment.CUSTOM_MSG_GAME) */
    static final int FIRST_GAME = 33;
    /** first of an opposite-sex match (SexMatchDialog: 36 is a match) */
    static final int FIRST_ISOMERISM = 36;

    static final class Game {
        final String gameId;
        final String gameName;
        final String platform;

        Game(String gameId, String gameName, String platform) {
            this.gameId = gameId;
            this.gameName = gameName;
            this.platform = platform;
        }
    }

    static final class Games {
        final Map<String, Game> games = new LinkedHashMap<>();
        /** gameId -> uids waiting for an opponent, first come first */
        final Map<String, List<Long>> gamePools = new LinkedHashMap<>();
        /** uid -> its gender filter (1 boy, 2 girl, other any), while it waits for a player */
        final Map<Long, Integer> playerPool = new LinkedHashMap<>();
        /** uids waiting for an opposite-sex CP room */
        final Set<Long> isomerismPool = new LinkedHashSet<>();
        /** owners of CP rooms open for an opposite-sex match */
        final Set<Long> isomerismRooms = new LinkedHashSet<>();
        /** ids of the private chat game invites already accepted */
        final Set<String> acceptedInvites = new LinkedHashSet<>();
        /** a game's two players, left first, for its page: by the invite's messageId, or "room" + the match's room */
        final Map<String, long[]> players = new LinkedHashMap<>();
        /** the users watching a game, by the same key */
        final Map<String, Set<Long>> watchers = new LinkedHashMap<>();
        /** an accepted invite's game room (the roomId its results carry, asked for a rematch) -> its messageId */
        final Map<Long, String> inviteRooms = new LinkedHashMap<>();
    }

    static Games games(Store store) {
        return store.extension(Games.class, Games::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/game/v1/gameInfo/list", request -> gameList(store, request.intParam("pageNum", 1),
                request.intParam("pageSize", 20)));
        routes.add("/game/v1/gameInfo/pk1v1", request -> gameList(store, 1, Integer.MAX_VALUE));
        routes.add("/game/v1/match/add", request -> addToGamePool(request, store));
        routes.add("/game/v1/match/remove", request -> {
            long me = caller(request, store);
            synchronized (games(store)) {
                List<Long> pool = games(store).gamePools.get(request.require("gameId"));
                if (pool != null) {
                    pool.remove(me);
                }
            }
            return Result.ok("");
        });
        routes.add("/game/v4/match/addPlayer", request -> addPlayer(request, store));
        routes.add("/game/v4/match/removePlayer", request -> {
            long me = caller(request, store);
            synchronized (games(store)) {
                games(store).playerPool.remove(me);
            }
            return Result.ok("");
        });
        routes.add("/game/v4/match/addIsomerism", request -> {
            long me = caller(request, store);
            synchronized (games(store)) {
                games(store).isomerismPool.add(me);
            }
            matchIsomerism(store);
            return Result.ok("");
        });
        routes.add("/game/v4/match/removeIsomerism", request -> {
            long me = caller(request, store);
            synchronized (games(store)) {
                games(store).isomerismPool.remove(me);
            }
            return Result.ok("");
        });
        routes.add("/room/addIsomerismPoolForRoom", request -> {
            long me = caller(request, store);
            RoomEndpoints.Room room = RoomEndpoints.room(store, me);
            if (room == null || !room.valid) {
                throw new ApiException(404, "房间不存在");
            }
            synchronized (games(store)) {
                games(store).isomerismRooms.add(me);
            }
            matchIsomerism(store);
            return Result.ok("");
        });
        routes.add("/room/removeIsomerismPoolForRoom", request -> {
            long me = caller(request, store);
            synchronized (games(store)) {
                games(store).isomerismRooms.remove(me);
            }
            return Result.ok("");
        });
        routes.add("/game/v1/gameInfo/getGameUrlV2", request -> acceptInvite(request, store));
        routes.add("/game/v1/gameInfo/getGameUrl", request -> roomGameUrl(request, store, false));
        routes.add("/game/v1/gameInfo/watchGameUrl", request -> roomGameUrl(request, store, true));
        routes.add("/game/v1/gameInfo/watchGameUrlV2", request -> {
            long me = caller(request, store);
            String messageId = request.require("messageId");
            synchronized (games(store)) {
                if (!games(store).players.containsKey(messageId)) {
                    throw new ApiException(404, "游戏不存在");
                }
                games(store).watchers.computeIfAbsent(messageId, k -> new LinkedHashSet<>()).add(me);
            }
            return gameUrl(request, "&messageId=" + messageId, me);
        });
        routes.add("/modules/game/index.html", request -> gamePage(request, store));
        routes.add("/room/chat/party/get", request -> partyRooms(store, request.requireLong("uid")));
    }

    private static long caller(Request request, Store store) {
        Long uid = request.ticketUid(store);
        if (uid == null) {
            throw new ApiException(401, "请先登录");
        }
        return uid;
    }

    private static Result gameList(Store store, int page, int pageSize) {
        JsonArray list = new JsonArray();
        synchronized (games(store)) {
            List<Game> all = new ArrayList<>(games(store).games.values());
            long from = (long) Math.max(page - 1, 0) * pageSize;
            for (long i = from; i < all.size() && i < from + pageSize; i++) {
                list.add(gameJson(all.get((int) i)));
            }
        }
        return Result.ok(list);
    }

    private static JsonObject gameJson(Game game) {
        JsonObject item = new JsonObject();
        item.addProperty("gameId", game.gameId);
        item.addProperty("gameName", game.gameName);
        item.addProperty("platform", game.platform);
        return item;
    }

    private static JsonObject player(Store store, long uid, String gameUrl) {
        JsonObject player = new JsonObject();
        player.addProperty("uid", uid);
        Account account = store.account(uid);
        if (account != null) {
            player.addProperty("nick", account.nick());
            player.addProperty("avatar", account.avatar());
            player.addProperty("gender", account.gender());
        }
        player.addProperty("gameUrl", gameUrl);
        return player;
    }

    /** Tells both players of their match. */
    private static void notifyMatch(Store store, int first, long roomUid, JsonObject player1, JsonObject player2) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomUid);
        data.addProperty("aiUid", 0);
        data.add("player1", player1);
        data.add("player2", player2);
        JsonObject content = new JsonObject();
        content.addProperty("first", first);
        content.add("data", data);
        long uid1 = player1.get("uid").getAsLong();
        long uid2 = player2.get("uid").getAsLong();
        ImEndpoints.sendCustomNotification(store, uid2, uid1, content.toString());
        ImEndpoints.sendCustomNotification(store, uid1, uid2, content.toString());
    }

    /**
     * Puts the caller in the game's pool; with someone already waiting there the two are matched
     * and play in the waiting one's room, opened as a CP room.
     */
    private static Result addToGamePool(Request request, Store store) {
        long me = caller(request, store);
        String gameId = request.require("gameId");
        Long other = null;
        synchronized (games(store)) {
            if (!games(store).games.containsKey(gameId)) {
                throw new ApiException(404, "游戏不存在");
            }
            List<Long> pool = games(store).gamePools.computeIfAbsent(gameId, id -> new ArrayList<>());
            pool.remove(me);
            if (pool.isEmpty()) {
                pool.add(me);
            } else {
                other = pool.remove(0);
                games(store).players.put("room" + other, new long[]{other, me});
            }
        }
        if (other != null) {
            Account host = store.account(other);
            RoomEndpoints.openRoom(store, other, host != null ? host.nick() + "的房间" : String.valueOf(other), 5);
            String url = "http://" + request.header("Host") + "/modules/game/index.html?gameId=" + gameId
                    + "&roomUid=" + other + "&uid=";
            notifyMatch(store, FIRST_GAME, other, player(store, other, url + other), player(store, me, url + me));
        }
        return Result.ok("");
    }

    /**
     * The receiver accepts a private chat game invite (messageId): both players' game addresses;
     * an invite is accepted once (20002 afterwards).
     */
    private static Result acceptInvite(Request request, Store store) {
        long me = caller(request, store);
        String gameId = request.require("gameId");
        String messageId = request.require("messageId");
        long gameRoom = store.nextId("room");
        synchronized (games(store)) {
            if (!games(store).games.containsKey(gameId)) {
                throw new ApiException(404, "游戏不存在");
            }
            if (!games(store).acceptedInvites.add(messageId)) {
                throw new ApiException(20002, "约战已结束");
            }
            games(store).players.put(messageId, new long[]{request.requireLong("uid"), me});
            games(store).inviteRooms.put(gameRoom, messageId);
        }
        String url = "http://" + request.header("Host") + "/modules/game/index.html?gameId=" + gameId
                + "&messageId=" + messageId + "&uid=";
        JsonObject info = new JsonObject();
        info.addProperty("gameUrl", url + request.requireLong("uid"));
        info.addProperty("receiveGameUrl", url + me);
        return Result.ok(info);
    }

    /**
     * A game's page for the caller (GameView on a mic, GameResultDialog's rematch) or, watch, a watch
     * page of it (GameView off the mics): roomId is a room playing gameId (status 5), whose players
     * sit on its seats -1 and 0 (a watcher in the room sends them as uidLeft and uidRight), or an
     * accepted invite's game room, for its players.
     */
    private static Result roomGameUrl(Request request, Store store, boolean watch) {
        long me = caller(request, store);
        String gameId = request.require("gameId");
        long roomId = request.requireLong("roomId");
        RoomEndpoints.Room room = RoomEndpoints.byRoomId(store, roomId);
        String key;
        long[] players;
        if (room != null) {
            if (!gameId.equals(RoomGameEndpoints.playing(store, room.uid))) {
                throw new ApiException(404, "游戏未开始");
            }
            Map<Integer, Long> seats = RoomEndpoints.seats(store, room.uid);
            players = new long[]{seats.getOrDefault(-1, 0L), seats.getOrDefault(0, 0L)};
            key = "room" + room.uid;
        } else {
            synchronized (games(store)) {
                key = games(store).inviteRooms.get(roomId);
                players = games(store).players.get(key);
            }
        }
        boolean allowed = players != null && players[0] != 0 && players[1] != 0 && (watch
                ? room != null && players[0] == request.longParam("uidLeft", 0) && players[1] == request.longParam("uidRight", 0)
                && RoomEndpoints.isInRoom(store, room.uid, me)
                : players[0] == me || players[1] == me);
        if (!allowed) {
            throw new ApiException(404, "游戏不存在");
        }
        synchronized (games(store)) {
            games(store).players.put(key, players);
            if (watch) {
                games(store).watchers.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(me);
            }
        }
        return gameUrl(request, room != null ? "&roomUid=" + room.uid : "&messageId=" + key, me);
    }

    /** A game page's address for uid (GameUrlInfo.url); game: its roomUid or messageId. */
    private static Result gameUrl(Request request, String game, long uid) {
        JsonObject info = new JsonObject();
        info.addProperty("url", "http://" + request.header("Host") + "/modules/game/index.html?gameId="
                + request.require("gameId") + game + "&uid=" + uid);
        return Result.ok(info);
    }

    /**
     * The game's page for one of its players (PlayGameActivity's WebView, bridge window.nativeApp):
     * on load it tells the app the round started between the two players (onPKStart); its buttons
     * end the round with this player winning or giving up, handing the app the result (onPKFinish).
     * A watcher's page only tells the app the round started.
     */
    private static Result gamePage(Request request, Store store) {
        String gameId = request.require("gameId");
        String game = request.param("messageId") != null ? request.param("messageId") : "room" + request.require("roomUid");
        long me = request.requireLong("uid");
        long[] players;
        boolean watcher;
        long roomId = 0;
        synchronized (games(store)) {
            players = games(store).players.get(game);
            watcher = games(store).watchers.getOrDefault(game, Set.of()).contains(me);
            for (Map.Entry<Long, String> gameRoom : games(store).inviteRooms.entrySet()) {
                roomId = gameRoom.getValue().equals(game) ? gameRoom.getKey() : roomId;
            }
        }
        boolean player = players != null && (players[0] == me || players[1] == me);
        if (players == null || !player && !watcher) {
            throw new ApiException(404, "游戏不存在");
        }
        RoomEndpoints.Room room = request.param("messageId") == null ? RoomEndpoints.room(store, request.requireLong("roomUid")) : null;
        roomId = room != null ? room.roomId : roomId;
        long other = players[0] == me ? players[1] : players[0];
        JsonObject start = new JsonObject();
        start.addProperty("uidLeft", players[0]);
        start.addProperty("uidRight", players[1]);
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>game</title></head><body>\n"
                + (player ? "<button onclick=\"finish(won)\">win</button>\n"
                + "<button onclick=\"surrender()\">give up</button>\n" : "<p>观战中</p>\n")
                + "<script>\n"
                + "var app = window.nativeApp;\n"
                + "var start = " + start + ";\n"
                + (player ? "var won = " + gameResult(store, gameId, roomId, players, me, other) + ";\n"
                + "var lost = " + gameResult(store, gameId, roomId, players, other, me) + ";\n"
                + "function finish(result) { app.onPKFinish(JSON.stringify(result)); }\n"
                + "function surrender() { finish(lost); }\n" : "")
                + "if (app) { app.onPKStart(JSON.stringify(start)); }\n"
                + "</script>\n</body></html>\n";
        return Result.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A 1v1 round's result as the game hands it to the app (GameResultInfo), roomId: the room a rematch asks for. */
    private static JsonObject gameResult(Store store, String gameId, long roomId, long[] players, long winner, long loser) {
        JsonObject result = new JsonObject();
        result.addProperty("gameId", gameId);
        result.addProperty("roomId", roomId);
        result.addProperty("pkType", "1v1");
        result.addProperty("resultType", "not_draw");
        result.add("users", users(store, players[0], players[1]));
        result.add("winners", users(store, winner));
        result.add("failers", users(store, loser));
        JsonObject info = new JsonObject();
        info.add("result", result);
        return info;
    }

    private static JsonArray users(Store store, long... uids) {
        JsonArray list = new JsonArray();
        for (long uid : uids) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            Account account = store.account(uid);
            user.addProperty("name", account != null ? account.nick() : String.valueOf(uid));
            list.add(user);
        }
        return list;
    }

    /** Whether a user with this gender filter accepts the other account. */
    private static boolean accepts(int findType, Account other) {
        return (findType != 1 && findType != 2) || (other != null && other.gender() == findType);
    }

    /** Pairs the caller with the first waiting player that both filters accept. */
    private static Result addPlayer(Request request, Store store) {
        long me = caller(request, store);
        int findType = request.intParam("findType", 0);
        Account mine = store.account(me);
        Long other = null;
        synchronized (games(store)) {
            Map<Long, Integer> pool = games(store).playerPool;
            pool.remove(me);
            for (Map.Entry<Long, Integer> waiting : pool.entrySet()) {
                if (accepts(findType, store.account(waiting.getKey())) && accepts(waiting.getValue(), mine)) {
                    other = waiting.getKey();
                    break;
                }
            }
            if (other == null) {
                pool.put(me, findType);
            } else {
                pool.remove(other);
            }
        }
        if (other != null) {
            notifyMatch(store, FIRST_GAME, 0, player(store, other, null), player(store, me, null));
        }
        return Result.ok("");
    }

    /** Sends each waiting user into the first pooled CP room whose owner is of the other gender. */
    private static void matchIsomerism(Store store) {
        List<long[]> matches = new ArrayList<>();
        synchronized (games(store)) {
            Games g = games(store);
            for (Long user : new ArrayList<>(g.isomerismPool)) {
                Account account = store.account(user);
                for (Long owner : g.isomerismRooms) {
                    Account host = store.account(owner);
                    RoomEndpoints.Room room = RoomEndpoints.room(store, owner);
                    if (!owner.equals(user) && account != null && host != null && room != null && room.valid
                            && host.gender() != account.gender()) {
                        matches.add(new long[]{owner, user});
                        g.isomerismPool.remove(user);
                        g.isomerismRooms.remove(owner);
                        break;
                    }
                }
            }
        }
        for (long[] match : matches) {
            notifyMatch(store, FIRST_ISOMERISM, match[0], player(store, match[0], null), player(store, match[1], null));
        }
    }

    /** The open party rooms of others (SimplePartyRoomInfo: uid). */
    private static Result partyRooms(Store store, long uid) {
        JsonArray list = new JsonArray();
        synchronized (RoomEndpoints.rooms(store)) {
            for (RoomEndpoints.Room room : RoomEndpoints.rooms(store).byOwner.values()) {
                if (room.valid && room.type == 3 && room.uid != uid) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", room.uid);
                    list.add(item);
                }
            }
        }
        return Result.ok(list);
    }

    // ---- for tests ----

    /** Adds a game to the catalogue (platform "all", "android" or "ios"); returns its id. */
    /** The name of the game, or null when the catalogue has no such game. */
    static String gameName(Store store, String gameId) {
        synchronized (games(store)) {
            Game game = games(store).games.get(gameId);
            return game == null ? null : game.gameName;
        }
    }

    public static String addGame(Store store, String name, String platform) {
        String gameId = String.valueOf(store.nextId("game"));
        synchronized (games(store)) {
            games(store).games.put(gameId, new Game(gameId, name, platform));
        }
        return gameId;
    }

    /** How many games the catalogue holds (of the platform, when one is given). */
    public static int gameCount(Store store, String... platform) {
        synchronized (games(store)) {
            int count = 0;
            for (Game game : games(store).games.values()) {
                if (platform.length == 0 || platform[0].equals(game.platform)) {
                    count++;
                }
            }
            return count;
        }
    }

    public static boolean isWaitingForGame(Store store, String gameId, long uid) {
        synchronized (games(store)) {
            List<Long> pool = games(store).gamePools.get(gameId);
            return pool != null && pool.contains(uid);
        }
    }

    public static boolean isWaitingForPlayer(Store store, long uid) {
        synchronized (games(store)) {
            return games(store).playerPool.containsKey(uid);
        }
    }

    public static boolean isRoomInIsomerismPool(Store store, long ownerUid) {
        synchronized (games(store)) {
            return games(store).isomerismRooms.contains(ownerUid);
        }
    }

    /** Puts a room owner's CP room in the opposite-sex pool as room/addIsomerismPoolForRoom does. */
    public static void addIsomerismRoom(Store store, long ownerUid) {
        synchronized (games(store)) {
            games(store).isomerismRooms.add(ownerUid);
        }
        matchIsomerism(store);
    }

    /** Puts a user in the player pool as game/v4/match/addPlayer does (a test's other user). */
    public static void addWaitingPlayer(Store store, long uid, int findType) {
        synchronized (games(store)) {
            games(store).playerPool.put(uid, findType);
        }
    }

    /** Puts a user in a game's pool as game/v1/match/add does (a test's other user). */
    public static void addWaitingForGame(Store store, String gameId, long uid) {
        synchronized (games(store)) {
            games(store).gamePools.computeIfAbsent(gameId, id -> new ArrayList<>()).add(uid);
        }
    }
}
