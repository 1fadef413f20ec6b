package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The global broadcasts the backend sends on the IM stand-in (to every account online), which the
 * rooms show as banners (AVRoomActivity's all-service gift popups): a gift sent in a room whose
 * value reaches a level is told to everyone (first 3, second 32), and the announcements the
 * operators send (first 62, second 623; the app's global dialogs show them) and the notice of a
 * nameplate a user was given (first 62, second 622; shown in the rooms); and in a room, a noble
 * someone there opened (first 14, second 142), whose level's open effect (the nobles' rights that
 * /client/init hands out) AVRoomActivity shows with its notice. No endpoints of its own:
 * GiftEndpoints' send calls it.
 */
public final class RoomEffectEndpoints {

    /** The gold value from which a sent gift is broadcast at level 1, 2 and 3. */
    static final long[] LEVELS = {100, 500, 5000};
    /** How long a banner stays, in seconds. */
    static final double STAY_SECONDS = 5;

    private RoomEffectEndpoints() {
    }

    /** A gift sent in the room of roomUid (value in gold): broadcast when it reaches a level. */
    static void giftSent(Store store, Request request, Account sender, List<Account> targets, Object[] gift,
                         int giftNum, long value, String roomUid, String msg) {
        int level = 0;
        for (int i = 0; i < LEVELS.length; i++) {
            if (value >= LEVELS[i]) {
                level = i + 1;
            }
        }
        if (level == 0 || roomUid == null || targets.isEmpty()) {
            return;
        }
        Account owner = store.account(Long.parseLong(roomUid));
        Account receiver = targets.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("roomUid", Long.parseLong(roomUid));
        data.addProperty("roomErbanNo", owner == null ? 0 : owner.erbanNo());
        data.addProperty("levelNum", String.valueOf(level));
        data.addProperty("notifyStaySecond", STAY_SECONDS);
        data.addProperty("giftUrl", "http://" + request.header("Host") + "/gift/" + gift[0] + ".png");
        data.addProperty("mp4Gift", false);
        data.addProperty("giftNum", giftNum);
        data.addProperty("msg", msg == null ? "" : msg);
        data.addProperty("sendMsg", msg != null && !msg.isEmpty());
        data.addProperty("sendUserNick", sender.nick());
        data.addProperty("sendUserAvatar", sender.avatar());
        data.addProperty("recvUserNick", receiver.nick());
        data.addProperty("recvUserAvatar", receiver.avatar());
        broadcast(store, 3, 32, data);
    }

    /**
     * An operators' announcement to everyone online: its text in the given colour, and where a tap
     * on it leads (RouterHelper's route type and value; 0 for nowhere).
     */
    public static void announce(Store store, String text, String color, int routerType, String routerValue) {
        JsonObject part = new JsonObject();
        part.addProperty("content", text);
        part.addProperty("fontColor", color);
        part.addProperty("fontSize", 14);
        part.addProperty("fontBold", false);
        JsonArray contents = new JsonArray();
        contents.add(part);
        JsonObject layout = new JsonObject();
        layout.add("contents", contents);
        JsonObject data = new JsonObject();
        data.addProperty("layout", layout.toString());
        data.addProperty("routerType", routerType);
        data.addProperty("routerValue", routerValue);
        broadcast(store, 62, 623, data);
    }

    /** Tells everyone online that the account was given the nameplate: its nick, then the nameplate's name. */
    public static void nameplateGiven(Store store, long uid, String nameplate) {
        JsonArray list = new JsonArray();
        String[][] parts = {{store.account(uid).nick(), "#FFD200"}, {" 获得了铭牌 ", "#FFFFFF"}, {nameplate, "#FF5A8C"}};
        for (String[] part : parts) {
            JsonObject text = new JsonObject();
            text.addProperty("text", part[0]);
            text.addProperty("color", part[1]);
            list.add(text);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        broadcast(store, 62, 622, data);
    }

    /** The nobles' levels 1 to 7 by name. */
    static final String[] NOBLES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "国王"};

    /**
     * The nobles' rights /client/init hands out: each level's name and open effect (an mp4 effect,
     * which the room's notice shows without playing, as it plays only svga).
     */
    static JsonArray nobleRights() {
        JsonArray rights = new JsonArray();
        for (int level = 1; level <= NOBLES.length; level++) {
            JsonObject right = new JsonObject();
            right.addProperty("level", level);
            right.addProperty("name", NOBLES[level - 1]);
            right.addProperty("openEffect", "/noble/effect/open_" + level + ".mp4");
            rights.add(right);
        }
        return rights;
    }

    /** The account opened the noble of that level (1 to 7) while in the room of roomUid: told to the room. */
    public static void nobleOpened(Store store, long uid, long roomUid, int level) {
        Account account = store.account(uid);
        JsonObject noble = new JsonObject();
        noble.addProperty("level", level);
        noble.addProperty("name", NOBLES[level - 1]);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("nick", account.nick());
        data.addProperty("avatar", account.avatar());
        data.addProperty("type", 1);
        data.add("nobleInfo", noble);
        JsonObject body = new JsonObject();
        body.addProperty("first", 14);
        body.addProperty("second", 142);
        body.add("data", data);
        ImEndpoints.sendRoomCustomMessage(store, String.valueOf(RoomEndpoints.room(store, roomUid).roomId), uid, body.toString());
    }

    private static void broadcast(Store store, int first, int second, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("first", first);
        body.addProperty("second", second);
        body.add("data", data);
        JsonObject content = new JsonObject();
        content.addProperty("body", body.toString());
        ImEndpoints.broadcast(store, content.toString());
    }
}
