package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inviting friends into a room (RoomSettingModel.invite): the room's owner or one of its managers
 * names the invited uids, which the room keeps. Also reads back the P2P messages one account sent
 * another on the IM stand-in (shared rooms, private chats in a room).
 */
public final class RoomInviteEndpoints implements EndpointGroup {

    static final class Invites {
        /** room owner uid -> the uids invited into the room */
        final Map<Long, Set<Long>> byRoom = new LinkedHashMap<>();
    }

    private static Invites invites(Store store) {
        return store.extension(Invites.class, Invites::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/room/invite", request -> invite(request, store));
    }

    private static Result invite(Request request, Store store) {
        long me = request.requireTicketUid(store);
        long roomUid = request.requireLong("roomUid");
        RoomEndpoints.Room room = RoomEndpoints.room(store, roomUid);
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        synchronized (RoomEndpoints.rooms(store)) {
            if (room.uid != me && !room.managers.contains(me)) {
                throw new ApiException(RoomEndpoints.CODE_NO_RIGHT, "没有邀请权限");
            }
        }
        Invites invites = invites(store);
        synchronized (invites) {
            Set<Long> invited = invites.byRoom.computeIfAbsent(roomUid, k -> new LinkedHashSet<>());
            // "12,34," : the app ends the list with a comma
            for (String uid : request.require("uids").split(",")) {
                if (!uid.trim().isEmpty()) {
                    invited.add(Long.parseLong(uid.trim()));
                }
            }
        }
        return Result.ok("");
    }

    /** The uids invited into the room of ownerUid. */
    public static Set<Long> invited(Store store, long ownerUid) {
        Invites invites = invites(store);
        synchronized (invites) {
            return new LinkedHashSet<>(invites.byRoom.getOrDefault(ownerUid, Set.of()));
        }
    }

    /** What from sent to to in P2P, oldest first: a text's content, a custom message's attachment. */
    public static List<String> p2p(Store store, long from, long to) {
        ImEndpoints.ImData d = store.extension(ImEndpoints.ImData.class, ImEndpoints.ImData::new);
        List<String> sent = new ArrayList<>();
        synchronized (d) {
            for (JsonObject m : d.history) {
                if ("P2P".equals(m.get("sessionType").getAsString())
                        && String.valueOf(from).equals(m.get("from").getAsString())
                        && String.valueOf(to).equals(m.get("sessionId").getAsString())) {
                    sent.add(m.has("attach") ? m.get("attach").getAsString() : m.get("content").getAsString());
                }
            }
        }
        return sent;
    }
}
