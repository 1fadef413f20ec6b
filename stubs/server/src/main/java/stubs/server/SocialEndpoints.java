package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Voice bottles and gifts to friends (AudioModel, CarModel, FamilyModel): the scripts a voice card
 * is read from (/voice/pia/get), the bottles of other users' voice cards, newest first (/voice/list:
 * gender 0 any, 1 male, 2 female; a card the user has judged is not offered again), liking one
 * (/voice/like), the history voice (a voice card the user made and left out of the bottles,
 * /voice/history/query and /voice/history/sync), giving a car (car/pay/v2/giveCar, paid in
 * gold) and the family games (/family/game/list).
 */
public final class SocialEndpoints implements EndpointGroup {

    static final class Social {
        /** the scripts: {id, title, playBook} */
        final List<JsonObject> scripts = new ArrayList<>();
        /** uid -> the voice ids the user liked (true) or passed (false) */
        final Map<Long, Map<Long, Boolean>> judged = new LinkedHashMap<>();
        /** voice id -> the likes it got */
        final Map<Long, Integer> likes = new LinkedHashMap<>();
        /** the voice ids kept out of the bottles until their owner syncs them */
        final Set<Long> history = new LinkedHashSet<>();
        /** the family games: {id, name, icon, link} */
        final List<JsonObject> games = new ArrayList<>();
    }

    private static Social social(Store store) {
        return store.extension(Social.class, Social::new);
    }

    private static VoiceEndpoints.Voices voices(Store store) {
        return store.extension(VoiceEndpoints.Voices.class, VoiceEndpoints.Voices::new);
    }

    /** Adds a script to read a voice card from; returns its id. */
    public static long addScript(Store store, String title, String playBook) {
        Social s = social(store);
        synchronized (s) {
            JsonObject o = new JsonObject();
            long id = store.nextId("voiceScript");
            o.addProperty("id", id);
            o.addProperty("title", title);
            o.addProperty("playBook", playBook);
            s.scripts.add(o);
            return id;
        }
    }

    /** Keeps the voice out of the bottles until its owner syncs it (a voice from before). */
    public static void markHistory(Store store, long voiceId) {
        Social s = social(store);
        synchronized (s) {
            s.history.add(voiceId);
        }
    }

    /** Whether uid liked the voice. */
    public static boolean liked(Store store, long uid, long voiceId) {
        Social s = social(store);
        synchronized (s) {
            return Boolean.TRUE.equals(s.judged.getOrDefault(uid, Map.of()).get(voiceId));
        }
    }

    /** The urls of uid's voice cards, newest first. */
    public static List<String> voiceUrls(Store store, long uid) {
        List<String> urls = new ArrayList<>();
        VoiceEndpoints.Voices v = voices(store);
        synchronized (v) {
            for (int i = v.all.size() - 1; i >= 0; i--) {
                if (v.all.get(i).uid == uid) {
                    urls.add(v.all.get(i).url);
                }
            }
        }
        return urls;
    }

    /** Adds a family game; returns its id. */
    public static long addFamilyGame(Store store, String name, String link) {
        Social s = social(store);
        synchronized (s) {
            JsonObject o = new JsonObject();
            long id = store.nextId("familyGame");
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("icon", "");
            o.addProperty("link", link);
            s.games.add(o);
            return id;
        }
    }

    /** Whether the family's leader invited uid. */
    public static boolean invitedToFamily(Store store, String familyId, long uid) {
        FamilyEndpoints.Data d = FamilyEndpoints.data(store);
        synchronized (d) {
            return d.families.get(familyId).invited.contains(uid);
        }
    }

    /** Whether uid applied to join the hall. */
    public static boolean appliedToHall(Store store, long hallId, long uid) {
        HallEndpoints.Data d = HallEndpoints.data(store);
        synchronized (d) {
            return d.halls.get(hallId).applicants.contains(uid);
        }
    }

    /** The role of uid in the hall, 0 when not in it. */
    public static int hallRole(Store store, long hallId, long uid) {
        HallEndpoints.Data d = HallEndpoints.data(store);
        synchronized (d) {
            return d.halls.get(hallId).members.getOrDefault(uid, 0);
        }
    }

    /** Whether uid is banned from talking in the hall's group chat. */
    public static boolean bannedInChat(Store store, long chatId, long uid) {
        HallEndpoints.Data d = HallEndpoints.data(store);
        synchronized (d) {
            return d.chats.get(chatId).banned.contains(uid);
        }
    }

    private static VoiceEndpoints.Voice voice(Store store, long voiceId) {
        VoiceEndpoints.Voices v = voices(store);
        synchronized (v) {
            for (VoiceEndpoints.Voice voice : v.all) {
                if (voice.id == voiceId) {
                    return voice;
                }
            }
        }
        return null;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/voice/pia/get", request -> {
            request.requireTicketUid(store);
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            Social s = social(store);
            synchronized (s) {
                List<JsonObject> all = new ArrayList<>(s.scripts);
                java.util.Collections.shuffle(all);
                for (int i = 0; i < all.size() && i < pageSize; i++) {
                    list.add(all.get(i));
                }
            }
            return Result.ok(list);
        });
        routes.add("/voice/list", request -> {
            long me = request.requireTicketUid(store);
            int gender = request.intParam("gender", 0);
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            List<VoiceEndpoints.Voice> all;
            VoiceEndpoints.Voices v = voices(store);
            synchronized (v) {
                all = new ArrayList<>(v.all);
            }
            java.util.Collections.reverse(all);
            JsonArray list = new JsonArray();
            Social s = social(store);
            synchronized (s) {
                Map<Long, Boolean> judged = s.judged.getOrDefault(me, Map.of());
                for (VoiceEndpoints.Voice voice : all) {
                    Account owner = store.account(voice.uid);
                    if (list.size() >= pageSize) {
                        break;
                    }
                    if (voice.uid == me || judged.containsKey(voice.id) || s.history.contains(voice.id)
                            || (gender != 0 && owner.gender() != gender)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", voice.id);
                    o.addProperty("uid", voice.uid);
                    o.addProperty("status", voice.status);
                    o.addProperty("likeCount", s.likes.getOrDefault(voice.id, 0));
                    o.addProperty("gender", owner.gender());
                    o.addProperty("voiceUrl", voice.url);
                    o.addProperty("voiceLength", voice.length);
                    o.addProperty("nick", owner.nick());
                    o.addProperty("birth", owner.birth());
                    o.addProperty("avatar", owner.avatar());
                    list.add(o);
                }
            }
            return Result.ok(list);
        });
        routes.add("/voice/like", request -> {
            long me = request.requireTicketUid(store);
            long voiceId = request.requireLong("voiceId");
            if (voice(store, voiceId) == null) {
                return Result.fail(404, "声音不存在");
            }
            boolean like = request.intParam("type", 0) == 1;
            Social s = social(store);
            synchronized (s) {
                Boolean before = s.judged.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(voiceId, like);
                int change = (like ? 1 : 0) - (Boolean.TRUE.equals(before) ? 1 : 0);
                s.likes.merge(voiceId, change, Integer::sum);
            }
            return Result.ok();
        });
        routes.add("/voice/add/play/count", request -> {
            request.requireTicketUid(store);
            return Result.ok();
        });
        routes.add("/voice/history/query", request -> {
            long me = request.requireTicketUid(store);
            JsonObject o = new JsonObject();
            boolean hasVoice = false;
            JsonObject history = null;
            VoiceEndpoints.Voices v = voices(store);
            Social s = social(store);
            synchronized (v) {
                synchronized (s) {
                    for (VoiceEndpoints.Voice voice : v.all) {
                        if (voice.uid != me) {
                            continue;
                        }
                        if (!s.history.contains(voice.id)) {
                            hasVoice = true;
                        } else if (history == null) {
                            history = new JsonObject();
                            history.addProperty("id", voice.id);
                            history.addProperty("voiceUrl", voice.url);
                            history.addProperty("voiceLength", voice.length);
                        }
                    }
                }
            }
            o.addProperty("hasVoice", hasVoice);
            if (!hasVoice && history != null) {
                o.add("historyVoice", history);
            }
            return Result.ok(o);
        });
        routes.add("/voice/history/sync", request -> {
            long me = request.requireTicketUid(store);
            VoiceEndpoints.Voice voice = voice(store, request.requireLong("voiceId"));
            if (voice == null || voice.uid != me) {
                return Result.fail(404, "声音不存在");
            }
            Social s = social(store);
            synchronized (s) {
                s.history.remove(voice.id);
            }
            return Result.ok();
        });
        routes.add("/car/pay/v2/giveCar", request -> {
            long me = request.requireTicketUid(store);
            long target = request.requireLong("targetUid");
            if (target == me || store.account(target) == null) {
                return Result.fail(400, "不能赠送给该用户");
            }
            DecorationEndpoints.Car car;
            DecorationEndpoints.Cars c = store.extension(DecorationEndpoints.Cars.class, DecorationEndpoints.Cars::new);
            synchronized (c) {
                car = c.goods.get(request.requireLong("carId"));
            }
            if (car == null) {
                return Result.fail(404, "座驾不存在");
            }
            if (!store.debit(me, "gold", car.price)) {
                return Result.fail(2103, "金币不足");
            }
            DecorationEndpoints.putInGarage(store, target, car.id);
            return Result.ok();
        });
        routes.add("/family/game/list", request -> {
            long me = request.requireTicketUid(store);
            FamilyEndpoints.Data d = FamilyEndpoints.data(store);
            synchronized (d) {
                if (FamilyEndpoints.familyOf(d, me) == null) {
                    return Result.fail(1701, "你还没有加入家族");
                }
            }
            int page = Math.max(1, request.intParam("page", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            Social s = social(store);
            synchronized (s) {
                for (int i = (page - 1) * pageSize; i < s.games.size() && i < page * pageSize; i++) {
                    list.add(s.games.get(i));
                }
            }
            return Result.ok(list);
        });
    }
}
