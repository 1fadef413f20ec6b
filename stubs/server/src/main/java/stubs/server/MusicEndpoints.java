package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared music library (ShareMusicListModel): songs users shared (added by a test,
 * {@link #share}), searched by name, author or sharer, and which users added which song to
 * their own list.
 */
public final class MusicEndpoints implements EndpointGroup {

    static final class Music {
        final List<JsonObject> shared = new CopyOnWriteArrayList<>();
        /** musicId -> uids that added it */
        final Map<Long, Set<Long>> added = new ConcurrentHashMap<>();
    }

    static Music music(Store store) {
        return store.extension(Music.class, Music::new);
    }

    /** A song the uid shared; returns its musicId. */
    public static long share(Store store, long uid, String songName, String author) {
        long id = store.nextId("shareMusic");
        JsonObject song = new JsonObject();
        song.addProperty("musicId", id);
        song.addProperty("songName", songName);
        song.addProperty("author", author);
        Account account = store.account(uid);
        song.addProperty("nick", account == null ? null : account.nick());
        song.addProperty("localUri", "/music/share/" + id + ".mp3");
        music(store).shared.add(song);
        return id;
    }

    /** Whether the uid added the shared song to its list. */
    public static boolean addedBy(Store store, long musicId, long uid) {
        return music(store).added.getOrDefault(musicId, Set.of()).contains(uid);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/music/share/search", request -> {
            String key = request.param("key") == null ? "" : request.param("key").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject song : music(store).shared) {
                String nick = song.get("nick").isJsonNull() ? "" : song.get("nick").getAsString();
                if ((song.get("songName").getAsString() + " " + song.get("author").getAsString() + " " + nick)
                        .toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(song);
                }
            }
            int page = Math.max(1, request.intParam("page", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
                list.add(found.get(i));
            }
            return Result.ok(list);
        });
        routes.add("/music/share/add", request -> {
            long uid = request.requireTicketUid(store);
            long musicId = request.requireLong("musicId");
            if (music(store).shared.stream().noneMatch(s -> s.get("musicId").getAsLong() == musicId)) {
                return Result.fail(404, "歌曲不存在");
            }
            music(store).added.computeIfAbsent(musicId, m -> ConcurrentHashMap.newKeySet()).add(uid);
            return Result.ok("");
        });
    }
}
