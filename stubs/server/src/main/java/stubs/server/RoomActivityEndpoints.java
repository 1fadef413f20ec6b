package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activities the rooms show (RoomBaseModel's charge/activity/list: banners, those of entrance
 * position 2 at the room's left) and a room's runaway countdown (/activities/draw/getRoomRunawayTime:
 * TimerBean, the seconds left and when it started) and the party games (truth or dare) a room runs
 * (HomePartyModel's room config, party game info and cancel). The operators set them (the static
 * methods). A tap on an activity's entrance is logged (charge/activity/visit/log: type 1 on the
 * home page, 2 in a room).
 */
public final class RoomActivityEndpoints implements EndpointGroup {

    static final class Activities {
        final List<JsonObject> list = new ArrayList<>();
        /** room owner -> {start, end} of its runaway, in ms */
        final Map<Long, long[]> runaways = new ConcurrentHashMap<>();
        /** party game id -> {gameId, gameName, gamePicture, gameUrl} */
        final Map<Long, JsonObject> partyGames = new ConcurrentHashMap<>();
        /** room owner -> id of the party game running in the room */
        final Map<Long, Long> runningParty = new ConcurrentHashMap<>();
        /** the taps on entrances, oldest first: "uid:type:actId" */
        final List<String> visits = new ArrayList<>();
    }

    private static Activities activities(Store store) {
        return store.extension(Activities.class, Activities::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/charge/activity/list", request -> {
            JsonArray list = new JsonArray();
            Activities a = activities(store);
            synchronized (a) {
                a.list.forEach(list::add);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            info.addProperty("rotateInterval", 5);
            return Result.ok(info);
        });
        routes.add("/charge/activity/visit/log", request -> {
            Activities a = activities(store);
            synchronized (a) {
                a.visits.add(request.ticketUid(store) + ":" + request.param("type") + ":" + request.param("actId"));
            }
            return Result.ok();
        });
        routes.add("/activities/draw/getRoomRunawayTime", request -> {
            long[] runaway = activities(store).runaways.get(request.requireLong("roomUid"));
            long now = System.currentTimeMillis();
            JsonObject timer = new JsonObject();
            timer.addProperty("limitTime", runaway == null ? 0 : Math.max(0, (runaway[1] - now) / 1000));
            timer.addProperty("runawayTime", runaway == null ? 0 : runaway[0]);
            return Result.ok(timer);
        });
        // RoomConfig: the party game running in the room (the room enters it with its join URL)
        routes.add("/room/config", request -> {
            Activities a = activities(store);
            Long running = a.runningParty.get(request.requireLong("roomUid"));
            JsonObject config = new JsonObject();
            config.addProperty("showGame", !a.partyGames.isEmpty());
            if (running != null && a.partyGames.containsKey(running)) {
                JsonObject game = a.partyGames.get(running).deepCopy();
                game.addProperty("joinUrl", game.get("gameUrl").getAsString());
                config.add("gameInfo", game);
            }
            return Result.ok(config);
        });
        // RoomPartyGameState: the asked game (gameStatus 1 while it is offered) and the round the
        // room runs (roomGameStatus 1, roomGameId its game)
        routes.add("/api/act/game/party/info", request -> {
            Activities a = activities(store);
            JsonObject game = a.partyGames.get(request.requireLong("gameId"));
            Long running = a.runningParty.get(request.requireLong("roomUid"));
            JsonObject state = game == null ? new JsonObject() : game.deepCopy();
            state.remove("gameId");
            state.addProperty("gameStatus", game == null ? 0 : 1);
            state.addProperty("roomGameStatus", running == null ? 0 : 1);
            if (running != null) {
                state.addProperty("roomGameId", running);
            } else if (game != null) {
                state.addProperty("roomGameId", game.get("gameId").getAsLong());
            }
            return Result.ok(state);
        });
        routes.add("/api/act/game/party/cancel", request -> {
            long gameId = request.requireLong("gameId");
            activities(store).runningParty.remove(request.requireLong("roomUid"), gameId);
            return Result.ok();
        });
    }

    /** A party game the rooms can play from now on. */
    public static void addPartyGame(Store store, long gameId, String gameName, String gamePicture, String gameUrl) {
        JsonObject game = new JsonObject();
        game.addProperty("gameId", gameId);
        game.addProperty("gameName", gameName);
        game.addProperty("gamePicture", gamePicture);
        game.addProperty("gameUrl", gameUrl);
        activities(store).partyGames.put(gameId, game);
    }

    /** A round of the party game starts in the room of ownerUid (what the game's web page does). */
    public static void startPartyGame(Store store, long ownerUid, long gameId) {
        activities(store).runningParty.put(ownerUid, gameId);
    }

    /** The party game running in the room of ownerUid, or null. */
    public static Long runningPartyGame(Store store, long ownerUid) {
        return activities(store).runningParty.get(ownerUid);
    }

    /** An activity the rooms show from now on (entrancePosition 2: at the room's left). */
    public static void addActivity(Store store, String actId, String actName, String pic, String url, int entrancePosition) {
        JsonObject act = new JsonObject();
        act.addProperty("actId", actId);
        act.addProperty("actName", actName);
        act.addProperty("alertWinPic", pic);
        act.addProperty("skipType", "2");
        act.addProperty("skipUrl", url);
        act.addProperty("entrancePosition", entrancePosition);
        Activities a = activities(store);
        synchronized (a) {
            a.list.add(act);
        }
    }

    /** The room of ownerUid runs away for the given seconds from now. */
    public static void startRunaway(Store store, long ownerUid, long seconds) {
        long now = System.currentTimeMillis();
        activities(store).runaways.put(ownerUid, new long[]{now, now + seconds * 1000});
    }

    /** The taps logged on the activity actId's entrances, as "uid:type" each, oldest first. */
    public static List<String> visits(Store store, String actId) {
        Activities a = activities(store);
        List<String> found = new ArrayList<>();
        synchronized (a) {
            for (String visit : a.visits) {
                if (visit.endsWith(":" + actId)) {
                    found.add(visit.substring(0, visit.length() - actId.length() - 1));
                }
            }
        }
        return found;
    }
}
