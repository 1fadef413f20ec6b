package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mini worlds (MiniWorldModel, PublishModel.squareWorld): categories, worlds and their members,
 * each world's group chat and the rooms opened in world mode. Worlds and categories are made by a
 * test through {@link Worlds}.
 */
public final class MiniWorldEndpoints implements EndpointGroup {

    /** The part's data in the Store. */
    public static final class Worlds {
        final Map<Long, String> categories = new ConcurrentHashMap<>();
        final Map<Long, World> worlds = new ConcurrentHashMap<>();
        /** room owner uid -> the world the room is opened in */
        final Map<Long, Long> roomWorld = new ConcurrentHashMap<>();
        private final Store store;

        Worlds(Store store) {
            this.store = store;
        }

        /** The store's worlds (made on first use). */
        public static Worlds of(Store store) {
            return store.extension(Worlds.class, () -> new Worlds(store));
        }

        public long addCategory(String name) {
            long id = store.nextId("worldCategory");
            categories.put(id, name);
            return id;
        }

        /** A new world owned by ownerUid, who is its first member and its chat's first member. */
        public long createWorld(long ownerUid, String name, long categoryId) {
            World world = new World();
            world.id = store.nextId("world");
            world.name = name;
            world.ownerUid = ownerUid;
            world.categoryId = categoryId;
            world.chatId = world.id;
            world.members.add(ownerUid);
            worlds.put(world.id, world);
            ImEndpoints.saveTeam(store, String.valueOf(world.chatId), name, "{\"type\":2}");
            chatMember(store, world, ownerUid, true);
            return world.id;
        }

        public boolean isMember(long worldId, long uid) {
            World world = worlds.get(worldId);
            return world != null && world.members.contains(uid);
        }

        public boolean isChatMember(long worldId, long uid) {
            World world = worlds.get(worldId);
            return world != null && world.chatMembers.contains(uid);
        }
    }

    static final class World {
        long id;
        String name;
        String icon;
        String description;
        String notice;
        long noticeTime;
        long ownerUid;
        long categoryId;
        boolean limited;
        long chatId;
        String topic;
        final Set<Long> members = ConcurrentHashMap.newKeySet();
        final Set<Long> chatMembers = ConcurrentHashMap.newKeySet();
        final Set<Long> muted = ConcurrentHashMap.newKeySet();
    }

    @Override
    public void register(Routes routes, Store store) {
        Worlds data = Worlds.of(store);
        // the tabs: the caller's own worlds (-1, which MiniWorldCategoryFrg shows empty as 还没加入世界哦), all
        // worlds (-2, which MiniWorldActivity selects as the square), then the categories a world is filed in
        routes.add("/world/category/list", request -> {
            JsonArray list = new JsonArray();
            for (Object[] tab : new Object[][]{{-1L, "我的"}, {-2L, "推荐"}}) {
                JsonObject json = new JsonObject();
                json.addProperty("id", (Long) tab[0]);
                json.addProperty("typeName", (String) tab[1]);
                list.add(json);
            }
            list.addAll(classifies(data));
            return Result.ok(list);
        });
        routes.add("/world/classify/list", request -> Result.ok(classifies(data)));
        routes.add("/world/list", request -> {
            long categoryId = request.longParam("typeId", 0);
            if (categoryId == -1) {
                long uid = request.requireTicketUid(store);
                return Result.ok(page(request, store, data, w -> w.members.contains(uid)));
            }
            return Result.ok(page(request, store, data, w -> categoryId <= 0 || w.categoryId == categoryId));
        });
        routes.add("/world/search", request -> {
            String key = request.require("key");
            return Result.ok(page(request, store, data, w -> w.name.contains(key) || String.valueOf(w.id).equals(key)));
        });
        routes.add("/world/square/worlds", request -> {
            long uid = request.requireTicketUid(store);
            JsonArray list = new JsonArray();
            for (World world : sorted(data)) {
                JsonObject json = new JsonObject();
                json.addProperty("worldId", world.id);
                json.addProperty("worldName", world.name);
                json.addProperty("description", world.description);
                json.addProperty("icon", world.icon);
                json.addProperty("inWorld", world.members.contains(uid));
                list.add(json);
            }
            return Result.ok(list);
        });
        routes.add("/world/detail", request -> {
            long uid = request.requireTicketUid(store);
            return Result.ok(detail(find(data, request.requireLong("worldId")), uid, store));
        });
        routes.add("/world/join", request -> {
            long uid = request.requireTicketUid(store);
            World world = find(data, request.requireLong("worldId"));
            if (!world.members.add(uid)) {
                throw new ApiException(400, "你已在该小世界中");
            }
            return Result.ok();
        });
        routes.add("/world/quit", request -> {
            long uid = request.requireTicketUid(store);
            World world = find(data, request.requireLong("worldId"));
            if (world.ownerUid == uid) {
                throw new ApiException(400, "创建者不能退出小世界");
            }
            world.members.remove(uid);
            chatMember(store, world, uid, false);
            return Result.ok();
        });
        routes.add("/world/dissolve", request -> {
            World world = owned(data, request, store);
            data.worlds.remove(world.id);
            return Result.ok();
        });
        routes.add("/world/update", request -> {
            World world = owned(data, request, store);
            String name = request.param("name");
            if (name != null) {
                world.name = name;
            }
            if (request.param("description") != null) {
                world.description = request.param("description");
            }
            if (request.param("notice") != null && !request.param("notice").equals(world.notice)) {
                world.notice = request.param("notice");
                world.noticeTime = System.currentTimeMillis();
            }
            if (request.param("icon") != null) {
                world.icon = request.param("icon");
            }
            if (request.param("classifyId") != null) {
                world.categoryId = request.longParam("classifyId", world.categoryId);
            }
            world.limited = Boolean.parseBoolean(request.param("limited"));
            return Result.ok();
        });
        routes.add("/world/sharePic", request -> Result.ok(find(data, request.requireLong("worldId")).icon));
        routes.add("/world/member/list", request -> members(request, store, find(data, request.requireLong("worldId")).members, find(data, request.requireLong("worldId")), null));
        routes.add("/world/member/search", request -> members(request, store, find(data, request.requireLong("worldId")).members, find(data, request.requireLong("worldId")), request.require("key")));
        routes.add("/world/member/remove", request -> {
            World world = owned(data, request, store);
            long target = request.requireLong("targetUid");
            if (target == world.ownerUid) {
                throw new ApiException(400, "不能移除创建者");
            }
            world.members.remove(target);
            chatMember(store, world, target, false);
            return Result.ok();
        });
        routes.add("/world/groupChat/member/remove", request -> {
            long uid = request.requireTicketUid(store);
            World world = chat(data, request);
            if (world.ownerUid != uid) {
                throw new ApiException(403, "只有创建者可以操作");
            }
            long target = request.requireLong("targetUid");
            if (target == world.ownerUid) {
                throw new ApiException(400, "不能移除创建者");
            }
            chatMember(store, world, target, false);
            return Result.ok();
        });
        routes.add("/world/groupChat/get", request -> {
            request.requireTicketUid(store);
            World world = find(data, request.requireLong("worldId"));
            JsonObject json = new JsonObject();
            json.addProperty("chatId", world.chatId);
            json.addProperty("worldId", world.id);
            json.addProperty("uid", world.ownerUid);
            json.addProperty("tid", String.valueOf(world.chatId));
            json.addProperty("topic", world.topic == null ? "" : world.topic);
            json.addProperty("count", partyCount(data, world.id));
            return Result.ok(json);
        });
        routes.add("/world/groupChat/join", request -> {
            long uid = request.requireTicketUid(store);
            World world = chat(data, request);
            if (!world.members.contains(uid)) {
                throw new ApiException(400, "加入小世界后才能加入群聊");
            }
            chatMember(store, world, uid, true);
            return Result.ok();
        });
        routes.add("/world/groupChat/exit", request -> {
            long uid = request.requireTicketUid(store);
            chatMember(store, chat(data, request), uid, false);
            return Result.ok();
        });
        routes.add("/world/groupChat/mute", request -> {
            long uid = request.requireTicketUid(store);
            World world = chat(data, request);
            if (Boolean.parseBoolean(request.param("mute"))) {
                world.muted.add(uid);
            } else {
                world.muted.remove(uid);
            }
            return Result.ok();
        });
        routes.add("/world/groupChat/update", request -> {
            long uid = request.requireTicketUid(store);
            World world = chat(data, request);
            if (world.ownerUid != uid) {
                throw new ApiException(403, "只有创建者可以修改");
            }
            if (request.param("name") != null) {
                world.name = request.param("name");
            }
            if (request.param("topic") != null) {
                world.topic = request.param("topic");
            }
            return Result.ok();
        });
        routes.add("/world/groupChat/member/list", request -> members(request, store, chat(data, request).chatMembers, chat(data, request), null));
        routes.add("/world/groupChat/member/search", request -> members(request, store, chat(data, request).chatMembers, chat(data, request), request.require("key")));
        routes.add("/world/room/list", request -> {
            long uid = request.requireTicketUid(store);
            long worldId = request.requireLong("worldId");
            JsonArray rooms = new JsonArray();
            for (Map.Entry<Long, Long> entry : data.roomWorld.entrySet()) {
                if (entry.getValue() == worldId) {
                    Account owner = store.account(entry.getKey());
                    JsonObject json = new JsonObject();
                    json.addProperty("roomUid", entry.getKey());
                    json.addProperty("worldId", worldId);
                    json.addProperty("ownerFlag", entry.getKey() == uid);
                    json.addProperty("onlineNum", RoomEndpoints.onlineNum(store, entry.getKey()));
                    if (owner != null) {
                        json.addProperty("title", owner.nick());
                        json.addProperty("avatar", owner.avatar());
                        json.addProperty("gender", owner.gender());
                    }
                    rooms.add(json);
                }
            }
            JsonObject json = new JsonObject();
            json.add("worldRoomVoList", rooms);
            json.addProperty("hasCurrentUserRoom", Long.valueOf(worldId).equals(data.roomWorld.get(uid)));
            return Result.ok(json);
        });
        routes.add("/world/room/modeOpen", request -> {
            long uid = request.requireTicketUid(store);
            World world = find(data, request.requireLong("worldId"));
            if (!world.members.contains(uid)) {
                throw new ApiException(400, "加入小世界后才能开启派对");
            }
            data.roomWorld.put(uid, world.id);
            return Result.ok();
        });
        routes.add("/world/room/modeClose", request -> {
            data.roomWorld.remove(request.requireTicketUid(store));
            return Result.ok();
        });
        routes.add("/world/room/inWorld", request -> {
            long uid = request.requireTicketUid(store);
            Long worldId = data.roomWorld.get(request.requireLong("roomUid"));
            World world = worldId == null ? null : data.worlds.get(worldId);
            if (world == null) {
                return Result.fail(404, "房间未开启小世界");
            }
            JsonObject json = new JsonObject();
            json.addProperty("worldId", world.id);
            json.addProperty("worldName", world.name);
            json.addProperty("inWorld", world.members.contains(uid));
            return Result.ok(json);
        });
        routes.add("/world/activeReport", request -> {
            request.requireTicketUid(store);
            find(data, request.requireLong("worldId"));
            return Result.ok();
        });
    }

    private static JsonArray classifies(Worlds data) {
        JsonArray list = new JsonArray();
        data.categories.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            JsonObject json = new JsonObject();
            json.addProperty("id", entry.getKey());
            json.addProperty("typeName", entry.getValue());
            list.add(json);
        });
        return list;
    }

    private static List<World> sorted(Worlds data) {
        List<World> list = new ArrayList<>(data.worlds.values());
        list.sort(Comparator.comparingLong((World w) -> w.members.size()).reversed().thenComparingLong(w -> w.id));
        return list;
    }

    private static JsonArray page(Request request, Store store, Worlds data, java.util.function.Predicate<World> filter) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 20));
        List<World> matching = new ArrayList<>();
        for (World world : sorted(data)) {
            if (filter.test(world)) {
                matching.add(world);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            World world = matching.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("id", world.id);
            json.addProperty("name", world.name);
            json.addProperty("icon", world.icon);
            json.addProperty("description", world.description);
            json.addProperty("memberNum", world.members.size());
            json.addProperty("partyingTag", partyCount(data, world.id) > 0);
            JsonArray members = new JsonArray();
            world.members.stream().limit(3).forEach(uid -> {
                Account account = store.account(uid);
                if (account != null) {
                    members.add(account.toUserInfo());
                }
            });
            json.add("members", members);
            list.add(json);
        }
        return list;
    }

    private static int partyCount(Worlds data, long worldId) {
        int count = 0;
        for (Long id : data.roomWorld.values()) {
            if (id == worldId) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject detail(World world, long uid, Store store) {
        JsonObject json = new JsonObject();
        json.addProperty("id", world.id);
        json.addProperty("name", world.name);
        json.addProperty("icon", world.icon);
        json.addProperty("description", world.description);
        json.addProperty("notice", world.notice);
        json.addProperty("noticeTime", world.noticeTime);
        json.addProperty("inWorld", world.members.contains(uid));
        // agreeFlag: joining needs the owner's approval (a limited world), as the guest page reads it
        json.addProperty("agreeFlag", world.limited);
        json.addProperty("ownerUid", world.ownerUid);
        Account owner = store.account(world.ownerUid);
        if (owner != null) {
            json.addProperty("ownerNick", owner.nick());
            json.addProperty("ownerAvatar", owner.avatar());
            json.addProperty("ownerGender", owner.gender());
        }
        json.addProperty("memberNum", world.members.size());
        JsonArray avatars = new JsonArray();
        world.members.stream().filter(m -> m != world.ownerUid).limit(2).forEach(m -> {
            Account account = store.account(m);
            avatars.add(account == null ? null : account.avatar());
        });
        json.add("memberAvatars", avatars);
        json.addProperty("chatId", world.chatId);
        json.addProperty("tid", String.valueOf(world.chatId));
        json.addProperty("inChat", world.chatMembers.contains(uid));
        json.addProperty("classifyId", String.valueOf(world.categoryId));
        json.addProperty("limited", world.limited);
        return json;
    }

    private static Result members(Request request, Store store, Set<Long> uids, World world, String key) {
        request.requireTicketUid(store);
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 20));
        List<Long> list = new ArrayList<>(uids);
        list.sort(Comparator.comparingLong((Long u) -> u == world.ownerUid ? 0 : 1).thenComparingLong(u -> u));
        JsonArray records = new JsonArray();
        int total = 0;
        for (Long uid : list) {
            Account account = store.account(uid);
            if (account == null || (key != null && (account.nick() == null || !account.nick().contains(key)) && !String.valueOf(uid).equals(key))) {
                continue;
            }
            total++;
            if (key != null || (total > (page - 1) * size && total <= page * size)) {
                JsonObject json = new JsonObject();
                json.addProperty("uid", uid);
                json.addProperty("nick", account.nick());
                json.addProperty("avatar", account.avatar());
                json.addProperty("gender", account.gender());
                json.addProperty("ownerFlag", uid == world.ownerUid);
                json.addProperty("onlineFlag", store.isImOnline(uid));
                records.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", total);
        json.add("records", records);
        return Result.ok(json);
    }

    /** Puts uid into the world's group chat and its IM team, or takes it out of both. */
    private static void chatMember(Store store, World world, long uid, boolean member) {
        if (member) {
            world.chatMembers.add(uid);
        } else {
            world.chatMembers.remove(uid);
        }
        ImEndpoints.setTeamMember(store, String.valueOf(world.chatId), uid, member);
    }

    static World find(Worlds data, long worldId) {
        World world = data.worlds.get(worldId);
        if (world == null) {
            throw new ApiException(404, "小世界不存在");
        }
        return world;
    }

    private static World chat(Worlds data, Request request) {
        long chatId = request.requireLong("chatId");
        for (World world : data.worlds.values()) {
            if (world.chatId == chatId) {
                return world;
            }
        }
        throw new ApiException(404, "群聊不存在");
    }

    /** The world the caller owns; only the owner edits, removes members or dissolves. */
    private static World owned(Worlds data, Request request, Store store) {
        long uid = request.requireTicketUid(store);
        World world = find(data, request.requireLong("worldId"));
        if (world.ownerUid != uid) {
            throw new ApiException(403, "只有创建者可以操作");
        }
        return world;
    }
}
