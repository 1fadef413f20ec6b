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
 * TimerBean, the seconds left and when it started). The operators set both (the static methods).
 */
public final class RoomActivityEndpoints implements EndpointGroup {

    static final class Activities {
        final List<JsonObject> list = new ArrayList<>();
        /** room owner -> {start, end} of its runaway, in ms */
        final Map<Long, long[]> runaways = new ConcurrentHashMap<>();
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
        routes.add("/activities/draw/getRoomRunawayTime", request -> {
            long[] runaway = activities(store).runaways.get(request.requireLong("roomUid"));
            long now = System.currentTimeMillis();
            JsonObject timer = new JsonObject();
            timer.addProperty("limitTime", runaway == null ? 0 : Math.max(0, (runaway[1] - now) / 1000));
            timer.addProperty("runawayTime", runaway == null ? 0 : runaway[0]);
            return Result.ok(timer);
        });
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
}
