package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home page (HomeModel, ActionModel): banners, home tabs and their rooms, hot rooms, collected
 * rooms, the rooms a user entered (noted by RoomEndpoints through recordEntry), the activity
 * center, the new users and the room recommended to a new user. Rooms are the open rooms of
 * {@link RoomEndpoints}; banners, tabs and the rooms for new users are kept here, put in by a test
 * (nothing is preset).
 */
public final class HomeEndpoints implements EndpointGroup {

    /** One banner: where it shows (type 1 home, 2 god page, 3 login; 0 the activity center). */
    static final class Banner {
        final int bannerId;
        final int type;
        final String name;
        final String pic;
        final int skipType;
        final String skipUri;

        Banner(int bannerId, int type, String name, String pic, int skipType, String skipUri) {
            this.bannerId = bannerId;
            this.type = type;
            this.name = name;
            this.pic = pic;
            this.skipType = skipType;
            this.skipUri = skipUri;
        }
    }

    /** One home tab and the owners of the rooms listed in it, in order. */
    static final class Tab {
        final int tabId;
        final String name;
        final Set<Long> roomUids = new LinkedHashSet<>();

        Tab(int tabId, String name) {
            this.tabId = tabId;
            this.name = name;
        }
    }

    static final class Home {
        final List<Banner> banners = new ArrayList<>();
        final Map<Integer, Tab> tabs = new LinkedHashMap<>();
        /** uid -> owners of the rooms it entered, the latest last */
        final Map<Long, LinkedHashSet<Long>> entered = new LinkedHashMap<>();
        /** owners of the rooms recommended to new users, in order */
        final Set<Long> forNewUsers = new LinkedHashSet<>();
        /** the users a room was recommended to (each once) */
        final Set<Long> recommendedTo = new LinkedHashSet<>();
    }

    static Home home(Store store) {
        return store.extension(Home.class, Home::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/first/getBannerList", request -> bannerList(store, request.intParam("type", 1)));
        routes.add("/first/hot/room", request -> hotRooms(store));
        routes.add("/first/getTabRoomList", request -> tabRooms(store, request.intParam("tabId", 0),
                request.intParam("currentPage", 1), request.intParam("pageSize", 20)));
        routes.add("/room/collection/list", request -> collected(store, request.requireLong("uid"),
                request.intParam("page", 1), request.intParam("pageSize", 20)));
        routes.add("/activity/list", request -> Result.ok(banners(store, 0)));
        routes.add("/userroom/getInRoomRecord", request -> entered(store, request.requireLong("uid")));
        routes.add("/userroom/deleteInRoomRecord", request -> {
            long me = request.requireTicketUid(store);
            synchronized (home(store)) {
                home(store).entered.remove(me);
            }
            return Result.ok();
        });
        routes.add("/user/list/new", request -> newUsers(store, request.intParam("page", 1), request.intParam("pageSize", 20)));
        routes.add("/user/recommend/room", request -> recommendRoom(store, request.requireLong("uid")));
    }

    private static JsonArray banners(Store store, int type) {
        JsonArray list = new JsonArray();
        synchronized (home(store)) {
            for (Banner banner : home(store).banners) {
                if (banner.type != type) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("bannerId", banner.bannerId);
                item.addProperty("bannerName", banner.name);
                item.addProperty("bannerPic", banner.pic);
                item.addProperty("skipType", banner.skipType);
                item.addProperty("skipUri", banner.skipUri);
                list.add(item);
            }
        }
        return list;
    }

    private static Result bannerList(Store store, int type) {
        JsonObject info = new JsonObject();
        info.add("firstPageBannerVos", banners(store, type));
        JsonArray tabs = new JsonArray();
        synchronized (home(store)) {
            for (Tab tab : home(store).tabs.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("tabId", tab.tabId);
                item.addProperty("name", tab.name);
                tabs.add(item);
            }
        }
        info.add("allVo", tabs);
        return Result.ok(info);
    }

    /** The open rooms, the fullest first. */
    private static List<RoomEndpoints.Room> openRooms(Store store) {
        List<RoomEndpoints.Room> open = new ArrayList<>();
        synchronized (RoomEndpoints.rooms(store)) {
            for (RoomEndpoints.Room room : RoomEndpoints.rooms(store).byOwner.values()) {
                if (room.valid) {
                    open.add(room);
                }
            }
            open.sort(Comparator.comparingInt((RoomEndpoints.Room room) -> room.inRoom.size()).reversed());
        }
        return open;
    }

    private static Result hotRooms(Store store) {
        JsonArray recommend = new JsonArray();
        for (RoomEndpoints.Room room : openRooms(store)) {
            JsonObject info = RoomEndpoints.toRoomInfo(store, room);
            info.addProperty("roomUid", room.uid);
            info.addProperty("coverImageUrl", room.backPic);
            Account owner = store.account(room.uid);
            if (owner != null) {
                info.addProperty("erbanNo", owner.erbanNo());
            }
            recommend.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("selectRooms", new JsonArray());
        data.add("recommemdRooms", recommend);
        return Result.ok(data);
    }

    private static JsonArray page(Store store, List<RoomEndpoints.Room> rooms, int page, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(page - 1, 0) * pageSize;
        for (int i = from; i < rooms.size() && i < from + pageSize; i++) {
            JsonObject info = RoomEndpoints.toRoomInfo(store, rooms.get(i));
            info.addProperty("roomUid", rooms.get(i).uid);
            list.add(info);
        }
        return list;
    }

    private static Result tabRooms(Store store, int tabId, int page, int pageSize) {
        Set<Long> uids;
        synchronized (home(store)) {
            Tab tab = home(store).tabs.get(tabId);
            if (tab == null) {
                throw new ApiException(404, "分类不存在");
            }
            uids = new LinkedHashSet<>(tab.roomUids);
        }
        List<RoomEndpoints.Room> rooms = new ArrayList<>();
        for (RoomEndpoints.Room room : openRooms(store)) {
            if (uids.contains(room.uid)) {
                rooms.add(room);
            }
        }
        return Result.ok(page(store, rooms, page, pageSize));
    }

    private static Result collected(Store store, long uid, int page, int pageSize) {
        List<RoomEndpoints.Room> rooms = new ArrayList<>();
        synchronized (RoomEndpoints.rooms(store)) {
            for (RoomEndpoints.Room room : RoomEndpoints.rooms(store).byOwner.values()) {
                if (room.collectors.contains(uid)) {
                    rooms.add(room);
                }
            }
        }
        return Result.ok(page(store, rooms, page, pageSize));
    }

    /** The rooms the uid entered, the latest first. */
    private static Result entered(Store store, long uid) {
        List<Long> owners;
        synchronized (home(store)) {
            owners = new ArrayList<>(home(store).entered.getOrDefault(uid, new LinkedHashSet<>()));
        }
        JsonArray list = new JsonArray();
        for (int i = owners.size() - 1; i >= 0; i--) {
            RoomEndpoints.Room room = RoomEndpoints.room(store, owners.get(i));
            if (room != null) {
                JsonObject info = RoomEndpoints.toRoomInfo(store, room);
                info.addProperty("roomUid", room.uid);
                list.add(info);
            }
        }
        return Result.ok(list);
    }

    /** The accounts, the newest first. */
    private static Result newUsers(Store store, int page, int pageSize) {
        List<Account> accounts = new ArrayList<>(store.accounts());
        accounts.sort(Comparator.comparingLong(Account::uid).reversed());
        JsonArray list = new JsonArray();
        int from = Math.max(page - 1, 0) * pageSize;
        for (int i = from; i < accounts.size() && i < from + pageSize; i++) {
            list.add(accounts.get(i).toUserInfo());
        }
        return Result.ok(list);
    }

    /**
     * UserRecommendRoomInfo: the first open room of those for new users (not the user's own), at
     * the user's first ask only; no data after that or when none is open.
     */
    private static Result recommendRoom(Store store, long uid) {
        List<RoomEndpoints.Room> open = openRooms(store);
        synchronized (home(store)) {
            if (home(store).recommendedTo.contains(uid)) {
                return Result.ok(null);
            }
            for (long owner : home(store).forNewUsers) {
                for (RoomEndpoints.Room room : open) {
                    if (room.uid == owner && owner != uid) {
                        home(store).recommendedTo.add(uid);
                        JsonObject info = new JsonObject();
                        info.addProperty("roomUid", room.uid);
                        return Result.ok(info);
                    }
                }
            }
        }
        return Result.ok(null);
    }

    // ---- for tests: what the operators put on the home page ----

    /** Recommends the room of the owner to new users (while it is open). */
    public static void addRoomForNewUsers(Store store, long ownerUid) {
        synchronized (home(store)) {
            home(store).forNewUsers.add(ownerUid);
        }
    }

    /** Adds a banner of the type (1 home, 0 the activity center). */
    public static void addBanner(Store store, int type, String name, String pic, int skipType, String skipUri) {
        synchronized (home(store)) {
            home(store).banners.add(new Banner((int) store.nextId("banner"), type, name, pic, skipType, skipUri));
        }
    }

    /** Notes that uid entered the room of owner (RoomEndpoints calls it on each entry). */
    public static void recordEntry(Store store, long uid, long owner) {
        synchronized (home(store)) {
            LinkedHashSet<Long> owners = home(store).entered.computeIfAbsent(uid, u -> new LinkedHashSet<>());
            owners.remove(owner);
            owners.add(owner);
        }
    }

    /** Adds a home tab; it lists the open rooms of the given owners. */
    public static void addTab(Store store, int tabId, String name, long... roomUids) {
        synchronized (home(store)) {
            Tab tab = home(store).tabs.computeIfAbsent(tabId, id -> new Tab(id, name));
            for (long uid : roomUids) {
                tab.roomUids.add(uid);
            }
        }
    }
}
