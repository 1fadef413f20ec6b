package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;

/**
 * The blind-date room (room type 7; AvRoomModel's room/blindDate/... calls): its stage
 * (procedure 1 self-introduction, 2 heart choice, 3 hearts published), which the presenter on the
 * boss seat (-1) moves on and the room hears as a room info update; the guests on the seats, the
 * choice each guest makes in stage 2, and the choices the presenter has published. Each guest's
 * part is put on its chat-room member (extension "blindDate": BlindDate), where the room's seats
 * read it, whenever it changes. A match names the picture and the animation served here
 * (/blindDate/match.png, /blindDate/match.svga).
 */
public final class BlindDateEndpoints implements EndpointGroup {

    static final int ROOM_TYPE = 7;
    /** AvRoomModel's code for publishing while no guest has chosen anyone. */
    static final int CODE_NOBODY_SHOCKED = 90004;

    static final class Date {
        int procedure = 1;
        /** seat -> guest */
        final Map<Integer, Long> guests = new LinkedHashMap<>();
        /** guest -> the guest it chose */
        final Map<Long, Long> choices = new LinkedHashMap<>();
        final Set<Long> published = new LinkedHashSet<>();
    }

    static final class Dates {
        /** room owner -> its date */
        final Map<Long, Date> byRoom = new LinkedHashMap<>();
    }

    private static Date date(Store store, long roomUid) {
        Dates dates = store.extension(Dates.class, Dates::new);
        synchronized (dates) {
            return dates.byRoom.computeIfAbsent(roomUid, u -> new Date());
        }
    }

    /** The match's picture: a 58x103 PNG (the effect's 580:1032), pink with two white dots. */
    private static final byte[] MATCH_PNG = matchPng();
    /** The match's animation: a valid SVGA 2.x file of no sprites, 580x1032, 20 frames at 20 fps. */
    private static final byte[] MATCH_SVGA = matchSvga();

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/blindDate/match.png", request -> Result.bytes(MATCH_PNG, "image/png"));
        routes.add("/blindDate/match.svga", request -> Result.bytes(MATCH_SVGA, "application/octet-stream"));
        routes.add("/room/blindDate/updateProcedure", request -> updateProcedure(request, store));
        routes.add("/room/blindDate/up/mic", request -> {
            RoomEndpoints.Room room = blindDateRoom(request, store);
            Date date = date(store, room.uid);
            synchronized (date) {
                date.guests.put(request.intParam("position", Integer.MIN_VALUE), request.requireLong("uid"));
            }
            tellGuests(store, room);
            return Result.ok();
        });
        routes.add("/room/blindDate/down/mic", request -> {
            RoomEndpoints.Room room = blindDateRoom(request, store);
            Date date = date(store, room.uid);
            long uid = request.requireLong("uid");
            synchronized (date) {
                date.guests.values().remove(uid);
                date.choices.remove(uid);
            }
            tellGuests(store, room);
            return Result.ok();
        });
        routes.add("/room/blindDate/choose/guest", request -> {
            RoomEndpoints.Room room = blindDateRoom(request, store);
            long me = request.requireTicketUid(store);
            Date date = date(store, room.uid);
            synchronized (date) {
                if (date.procedure != 2) {
                    return Result.fail(400, "当前不是心动选择阶段");
                }
                if (!date.guests.containsValue(me)) {
                    return Result.fail(400, "上麦后才能选择心动对象");
                }
                date.choices.put(me, request.requireLong("chooseUid"));
            }
            tellGuests(store, room);
            return Result.ok();
        });
        routes.add("/room/blindDate/publish", request -> {
            RoomEndpoints.Room room = blindDateRoom(request, store);
            presenter(request, store, room);
            Date date = date(store, room.uid);
            long guest = request.requireLong("chooseUid");
            Long chosen;
            synchronized (date) {
                if (date.procedure != 3) {
                    return Result.fail(400, "当前不是公布心动阶段");
                }
                date.published.add(guest);
                chosen = date.choices.get(guest);
                if (chosen == null || !Long.valueOf(guest).equals(date.choices.get(chosen)) || !date.published.contains(chosen)) {
                    chosen = null;
                }
            }
            tellGuests(store, room);
            if (chosen != null) {
                matched(store, request, room, store.account(guest), store.account(chosen));
            }
            return Result.ok();
        });
        routes.add("/room/blindDate/delData", request -> {
            long uid = request.requireLong("uid");
            Dates dates = store.extension(Dates.class, Dates::new);
            synchronized (dates) {
                for (Date date : dates.byRoom.values()) {
                    date.guests.values().remove(uid);
                    date.choices.remove(uid);
                    date.published.remove(uid);
                }
            }
            return Result.ok();
        });
    }

    private static RoomEndpoints.Room blindDateRoom(Request request, Store store) {
        RoomEndpoints.Room room = RoomEndpoints.room(store, request.requireLong("roomUid"));
        if (room == null || room.type != ROOM_TYPE) {
            throw new ApiException(404, "相亲房不存在");
        }
        return room;
    }

    /** The caller must be the owner or a manager sitting on the boss seat (-1). */
    private static void presenter(Request request, Store store, RoomEndpoints.Room room) {
        long me = request.requireTicketUid(store);
        synchronized (RoomEndpoints.rooms(store)) {
            Long boss = room.seats.get(-1);
            if (!RoomEndpoints.canManage(room, me) || boss == null || boss != me) {
                throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "主持人才能操作");
            }
        }
    }

    /** Restarting (1) clears the choices; publishing (3) needs at least one. */
    private static Result updateProcedure(Request request, Store store) {
        RoomEndpoints.Room room = blindDateRoom(request, store);
        presenter(request, store, room);
        int procedure = request.intParam("procedure", 0);
        if (procedure < 1 || procedure > 3) {
            return Result.fail(400, "阶段不正确");
        }
        Date date = date(store, room.uid);
        synchronized (date) {
            if (procedure == 3 && date.choices.isEmpty()) {
                return Result.fail(CODE_NOBODY_SHOCKED, "还没有嘉宾选择心动对象，是否重新开始？");
            }
            if (procedure == 1) {
                date.choices.clear();
                date.published.clear();
            }
            date.procedure = procedure;
        }
        RoomEndpoints.publishRoom(store, room);
        tellGuests(store, room);
        return Result.ok();
    }

    /** A user took seat position of the room (room/mic/upRoomMic): on seats 0 to 7 of a blind-date room it is a guest. */
    static void seated(Store store, RoomEndpoints.Room room, int position, long uid) {
        if (room.type != ROOM_TYPE || position < 0) {
            return;
        }
        Date date = date(store, room.uid);
        synchronized (date) {
            date.guests.values().remove(uid);
            date.guests.put(position, uid);
        }
        tellGuests(store, room);
    }

    /**
     * Puts each guest's part on its chat-room member: whom it chose (chooseUid, and chooseMic, that
     * one's seat), whether the presenter published it, and the guests who chose it (guests).
     */
    private static void tellGuests(Store store, RoomEndpoints.Room room) {
        Date date = date(store, room.uid);
        Map<Long, JsonObject> parts = new LinkedHashMap<>();
        synchronized (date) {
            for (long guest : date.guests.values()) {
                JsonObject part = new JsonObject();
                Long chosen = date.choices.get(guest);
                part.addProperty("chooseUid", chosen == null ? 0 : chosen);
                JsonArray admirers = new JsonArray();
                for (Map.Entry<Integer, Long> seat : date.guests.entrySet()) {
                    if (seat.getValue().equals(chosen)) {
                        part.addProperty("chooseMic", seat.getKey());
                    }
                    if (Long.valueOf(guest).equals(date.choices.get(seat.getValue()))) {
                        admirers.add(seat.getValue());
                    }
                }
                part.addProperty("publish", date.published.contains(guest));
                part.add("guests", admirers);
                parts.put(guest, part);
            }
        }
        parts.forEach((uid, part) -> ImEndpoints.setMemberExtField(store, String.valueOf(room.roomId), uid, "blindDate", part));
    }

    /**
     * Two guests who chose each other, both published: the room plays their match, sent for the
     * presenter (first 73, second 732; the app's BlindDateEffectDialog shows the animation, their
     * avatars and nicks).
     */
    private static void matched(Store store, Request request, RoomEndpoints.Room room, Account guest, Account chosen) {
        JsonObject effect = new JsonObject();
        effect.addProperty("uid", guest.uid());
        effect.addProperty("choseUid", chosen.uid());
        effect.addProperty("avatar", guest.avatar());
        effect.addProperty("choseAvatar", chosen.avatar());
        effect.addProperty("nickStr", guest.nick() + " & " + chosen.nick());
        effect.addProperty("resultType", "112");
        String base = "http://" + request.header("Host") + "/blindDate/match";
        effect.addProperty("vggUrl", base + ".svga");
        effect.addProperty("picUrl", base + ".png");
        JsonObject attach = new JsonObject();
        attach.addProperty("first", 73);
        attach.addProperty("second", 732);
        attach.add("data", effect);
        ImEndpoints.sendRoomCustomMessage(store, String.valueOf(room.roomId), request.requireTicketUid(store), attach.toString());
    }

    /** The stage a blind-date room shows in its RoomInfo. */
    static void addTo(Store store, RoomEndpoints.Room room, JsonObject info) {
        if (room.type == ROOM_TYPE) {
            Date date = date(store, room.uid);
            synchronized (date) {
                info.addProperty("procedure", date.procedure);
            }
        }
    }

    /** The stage of the blind-date room of ownerUid now (for tests). */
    public static int procedure(Store store, long ownerUid) {
        Date date = date(store, ownerUid);
        synchronized (date) {
            return date.procedure;
        }
    }

    private static byte[] matchPng() {
        BufferedImage image = new BufferedImage(58, 103, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF5A3C0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.fillOval(12, 46, 12, 12);
        g.fillOval(34, 46, 12, 12);
        g.dispose();
        return CaptchaEndpoints.encode(image);
    }

    /**
     * An SVGA 2.x file is a zlib-deflated protobuf MovieEntity: version (1, "2.0.0") and params (2:
     * viewBoxWidth 1 and viewBoxHeight 2 as floats, fps 3 and frames 4 as varints).
     */
    private static byte[] matchSvga() {
        ByteBuffer params = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        params.put((byte) 0x0d).putFloat(580f).put((byte) 0x15).putFloat(1032f);
        params.put((byte) 0x18).put((byte) 20).put((byte) 0x20).put((byte) 20);
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        movie.write(0x0a);
        movie.write(5);
        movie.writeBytes("2.0.0".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        movie.write(0x12);
        movie.write(14);
        movie.writeBytes(params.array());
        Deflater deflater = new Deflater();
        deflater.setInput(movie.toByteArray());
        deflater.finish();
        byte[] out = new byte[256];
        int length = deflater.deflate(out);
        deflater.end();
        return Arrays.copyOf(out, length);
    }
}
