package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Search (SearchActivity): /search/room finds users by nick or id and says which room each is in
 * (SearchInfo, searchType 0); /search/user answers the one user whose uid or id is the key.
 */
final class SearchEndpoints implements EndpointGroup {

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/search/room", request -> searchRoom(request, store));
        routes.add("/search/user", request -> searchUser(request, store));
    }

    private static Result searchRoom(Request request, Store store) {
        String key = request.require("key").trim();
        JsonArray list = new JsonArray();
        for (Account account : store.accounts()) {
            boolean byId = key.equals(String.valueOf(account.erbanNo())) || key.equals(String.valueOf(account.uid()));
            if (byId || (account.nick() != null && account.nick().contains(key))) {
                JsonObject row = account.toUserInfo();
                row.addProperty("userInRoomUid", roomOf(store, account.uid()));
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("searchType", 0);
        data.add("searchList", list);
        return Result.ok(data);
    }

    /** The owner uid of the open room the uid is in, 0 when none. */
    private static long roomOf(Store store, long uid) {
        Long[] owners;
        synchronized (RoomEndpoints.rooms(store)) {
            owners = RoomEndpoints.rooms(store).byOwner.keySet().toArray(new Long[0]);
        }
        for (long owner : owners) {
            if (RoomEndpoints.isOpen(store, owner) && RoomEndpoints.isInRoom(store, owner, uid)) {
                return owner;
            }
        }
        return 0;
    }

    private static Result searchUser(Request request, Store store) {
        String key = request.require("key").trim();
        for (Account account : store.accounts()) {
            if (key.equals(String.valueOf(account.erbanNo())) || key.equals(String.valueOf(account.uid()))) {
                return Result.ok(account.toUserInfo());
            }
        }
        return Result.fail(404, "用户不存在");
    }
}
