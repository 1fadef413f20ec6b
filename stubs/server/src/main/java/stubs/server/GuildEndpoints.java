package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Labour unions (GuildModel): my guild, applying to one, cancelling the application and the list
 * found by a president's number. Guilds are put in by a test (nothing is preset); an application
 * stays pending (status 1) until a test accepts it.
 */
public final class GuildEndpoints implements EndpointGroup {

    static final int STATUS_APPLYING = 1;
    static final int STATUS_PASS = 2;

    static final class Guild {
        final int guildId;
        final String name;
        final long presidentUid;
        /** uid -> status (1 applying, 2 member) */
        final Map<Long, Integer> members = new LinkedHashMap<>();
        /** uid -> when it applied or joined */
        final Map<Long, Long> since = new LinkedHashMap<>();

        Guild(int guildId, String name, long presidentUid) {
            this.guildId = guildId;
            this.name = name;
            this.presidentUid = presidentUid;
        }
    }

    static final class Guilds {
        final Map<Integer, Guild> byId = new LinkedHashMap<>();
    }

    static Guilds guilds(Store store) {
        return store.extension(Guilds.class, Guilds::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/guild/myGuild", request -> myGuild(store, request.requireLong("uid")));
        routes.add("/guild/apply", request -> apply(store, request));
        routes.add("/guild/cancelApply", request -> cancel(store, request));
        routes.add("/guild/list", request -> list(store, request.requireLong("erbanNo")));
    }

    private static long caller(Request request, Store store) {
        long me = request.requireTicketUid(store);
        if (request.requireLong("uid") != me) {
            throw new ApiException(403, "无权操作");
        }
        return me;
    }

    private static Guild existing(Store store, int guildId) {
        Guild guild = guilds(store).byId.get(guildId);
        if (guild == null) {
            throw new ApiException(404, "俱乐部不存在");
        }
        return guild;
    }

    private static Guild guildOf(Store store, long uid) {
        for (Guild guild : guilds(store).byId.values()) {
            if (guild.members.containsKey(uid)) {
                return guild;
            }
        }
        return null;
    }

    private static Result myGuild(Store store, long uid) {
        synchronized (guilds(store)) {
            Guild guild = guildOf(store, uid);
            if (guild == null) {
                return Result.ok(null);
            }
            JsonObject info = guildInfo(store, guild);
            int status = guild.members.get(uid);
            info.addProperty("status", status);
            info.addProperty(status == STATUS_APPLYING ? "applyTime" : "joinTime", guild.since.get(uid));
            return Result.ok(info);
        }
    }

    private static JsonObject guildInfo(Store store, Guild guild) {
        JsonObject info = new JsonObject();
        info.addProperty("guildId", guild.guildId);
        info.addProperty("guildName", guild.name);
        info.addProperty("memberNum", guild.members.values().stream().filter(s -> s == STATUS_PASS).count());
        Account president = store.account(guild.presidentUid);
        if (president != null) {
            JsonObject p = new JsonObject();
            p.addProperty("uid", president.uid());
            p.addProperty("erbanNo", president.erbanNo());
            p.addProperty("nick", president.nick());
            p.addProperty("avatar", president.avatar());
            info.add("president", p);
        }
        return info;
    }

    private static Result apply(Store store, Request request) {
        long me = caller(request, store);
        synchronized (guilds(store)) {
            Guild guild = existing(store, request.intParam("guildId", 0));
            if (guildOf(store, me) != null) {
                throw new ApiException(500, "已加入或申请了俱乐部");
            }
            guild.members.put(me, STATUS_APPLYING);
            guild.since.put(me, System.currentTimeMillis());
        }
        return Result.ok();
    }

    private static Result cancel(Store store, Request request) {
        long me = caller(request, store);
        synchronized (guilds(store)) {
            Guild guild = existing(store, request.intParam("guildId", 0));
            Integer status = guild.members.get(me);
            if (status == null || status != STATUS_APPLYING) {
                throw new ApiException(500, "没有待审核的申请");
            }
            guild.members.remove(me);
            guild.since.remove(me);
        }
        return Result.ok();
    }

    private static Result list(Store store, long erbanNo) {
        JsonArray list = new JsonArray();
        synchronized (guilds(store)) {
            for (Guild guild : guilds(store).byId.values()) {
                Account president = store.account(guild.presidentUid);
                if (president == null || president.erbanNo() != erbanNo) {
                    continue;
                }
                JsonObject item = guildInfo(store, guild);
                item.addProperty("guildUid", president.uid());
                item.addProperty("guildErbanNo", president.erbanNo());
                list.add(item);
            }
        }
        return Result.ok(list);
    }

    // ---- for tests ----

    /** Adds a guild led by the president. */
    public static void addGuild(Store store, int guildId, String name, long presidentUid) {
        synchronized (guilds(store)) {
            guilds(store).byId.put(guildId, new Guild(guildId, name, presidentUid));
        }
    }

    /** The uid's status in the guild: 0 none, 1 applying, 2 member. */
    public static int status(Store store, int guildId, long uid) {
        synchronized (guilds(store)) {
            return existing(store, guildId).members.getOrDefault(uid, 0);
        }
    }
}
