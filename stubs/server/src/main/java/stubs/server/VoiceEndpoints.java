package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice cards (AudioModel): saving a recorded card (/voice/save, in review until checked; a
 * voiceId names the card it replaces) and the user's own cards (/voice/my), newest first.
 */
public final class VoiceEndpoints implements EndpointGroup {

    /** status 0 = in review, 1 = verified (MyVoiceListAdapter's item layouts) */
    static final class Voice {
        final long id;
        final long uid;
        final String url;
        final long length;
        int status;

        Voice(long id, long uid, String url, long length) {
            this.id = id;
            this.uid = uid;
            this.url = url;
            this.length = length;
        }
    }

    static final class Voices {
        final List<Voice> all = new ArrayList<>();
    }

    private static Voices voices(Store store) {
        return store.extension(Voices.class, Voices::new);
    }

    /** Saves uid's card, in review; returns its id. */
    public static long saveVoice(Store store, long uid, String url, long length) {
        Voices v = voices(store);
        synchronized (v) {
            Voice voice = new Voice(store.nextId("voice"), uid, url, length);
            v.all.add(voice);
            return voice.id;
        }
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/voice/save", request -> {
            long me = request.requireTicketUid(store);
            long voiceId = request.longParam("voiceId", 0);
            Voices v = voices(store);
            synchronized (v) {
                for (int i = 0; i < v.all.size(); i++) {
                    if (v.all.get(i).id == voiceId && v.all.get(i).uid == me) {
                        // a re-recorded card takes the place of the old one, in review again
                        v.all.set(i, new Voice(voiceId, me, request.require("voiceUrl"), request.longParam("voiceLength", 0)));
                        return Result.ok(new JsonObject());
                    }
                }
            }
            saveVoice(store, me, request.require("voiceUrl"), request.longParam("voiceLength", 0));
            return Result.ok(new JsonObject());
        });
        routes.add("/voice/my", request -> {
            long uid = request.requireLong("uid");
            JsonArray list = new JsonArray();
            Voices v = voices(store);
            synchronized (v) {
                for (int i = v.all.size() - 1; i >= 0; i--) {
                    Voice voice = v.all.get(i);
                    if (voice.uid == uid) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", voice.id);
                        o.addProperty("status", voice.status);
                        o.addProperty("voiceUrl", voice.url);
                        o.addProperty("voiceLength", voice.length);
                        list.add(o);
                    }
                }
            }
            return Result.ok(list);
        });
    }
}
