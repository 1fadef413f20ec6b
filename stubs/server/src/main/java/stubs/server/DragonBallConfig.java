package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The dragon-ball draw's configuration (RoomEndpoints' /room/dragon/get draws the balls): the
 * room faces handed out by /client/init (InitInfo.faceJson; the draw is the face of id 40, whose
 * results are the balls 0 to 9, three at a time), and the party rooms have the draw on
 * (RoomInfo.hasDragonGame).
 */
public final class DragonBallConfig {

    static final int DRAGON_FACE_ID = 40;

    private DragonBallConfig() {
    }

    /** FaceComponent: the face list as JSON text. */
    static JsonObject faceJson() {
        JsonObject dragon = new JsonObject();
        dragon.addProperty("id", DRAGON_FACE_ID);
        dragon.addProperty("name", "龙珠");
        dragon.addProperty("ENName", "dragon ball");
        dragon.addProperty("resultIndexStart", 0);
        dragon.addProperty("resultIndexEnd", 9);
        dragon.addProperty("resultCount", 3);
        JsonArray faces = new JsonArray();
        faces.add(dragon);
        JsonObject component = new JsonObject();
        component.addProperty("json", faces.toString());
        return component;
    }

    static void addTo(RoomEndpoints.Room room, JsonObject info) {
        info.addProperty("hasDragonGame", room.type == 3);
    }

    /** The balls uid drew in the room of ownerUid in its running round, or null (for tests). */
    public static List<Integer> drawnBalls(Store store, long ownerUid, long uid) {
        synchronized (RoomEndpoints.rooms(store)) {
            RoomEndpoints.Room room = RoomEndpoints.room(store, ownerUid);
            return room == null ? null : room.dragons.get(uid);
        }
    }
}
