package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for Zego Express's ZegoExpressEngine (Zego Express is not served; the voice engine is a
 * device and outside service). It keeps the state the app sets (room joined, stream published,
 * streams played, microphone and playback mutes, capture volume, recording) and reports each room,
 * publishing and playing change to the event handler on the main thread, always as a success. No
 * audio is captured, sent or received, so no sound levels or SEI arrive.
 */
public class ZegoExpressEngine {

    /**
     * A reported event; it is handed to whatever handler the engine has when it is delivered.
     */
    private interface Event {
        void deliver(IZegoEventHandler handler);
    }

    private static ZegoExpressEngine engine;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ZegoEngineProfile profile;
    private IZegoEventHandler eventHandler;
    private final List<ZegoMediaPlayer> mediaPlayers = new ArrayList<>();

    private boolean aecEnabled;
    private boolean agcEnabled;
    private int soundLevelMonitorMillis;
    private String roomID;
    private ZegoUser user;
    private String publishingStreamID;
    private boolean microphoneMuted;
    private int captureVolume = 100;
    private final Set<String> playingStreamIDs = new HashSet<>();
    private final Set<String> audioMutedStreamIDs = new HashSet<>();
    private boolean allPlayStreamAudioMuted;
    private ZegoDataRecordConfig recordConfig;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.eventHandler = eventHandler;
    }

    /**
     * Only one engine exists at a time: while one exists it is returned as it is.
     */
    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, eventHandler);
        }
        return engine;
    }

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    /**
     * Stops the engine's media players and forgets the engine; events still queued for it are
     * dropped.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine destroyed = engine;
        engine = null;
        if (destroyed != null) {
            for (ZegoMediaPlayer player : destroyed.mediaPlayers) {
                player.stop();
            }
            destroyed.mediaPlayers.clear();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onDestroyCompletion);
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void enableAEC(boolean enable) {
        aecEnabled = enable;
    }

    public void enableAGC(boolean enable) {
        agcEnabled = enable;
    }

    public void startSoundLevelMonitor(int millisecond) {
        soundLevelMonitorMillis = millisecond;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        ZegoMediaPlayer player = new ZegoMediaPlayer();
        mediaPlayers.add(player);
        return player;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        this.roomID = roomID;
        this.user = user;
        report(handler -> handler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
    }

    /**
     * Leaving the room also ends the stream published and the streams played in it.
     */
    public void logoutRoom(String roomID) {
        if (this.roomID == null) {
            return;
        }
        String leftRoomID = this.roomID;
        stopPublishingStream();
        for (String streamID : new ArrayList<>(playingStreamIDs)) {
            stopPlayingStream(streamID);
        }
        this.roomID = null;
        this.user = null;
        report(handler -> handler.onRoomStateUpdate(leftRoomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
    }

    public void startPublishingStream(String streamID) {
        if (streamID == null || streamID.equals(publishingStreamID)) {
            return;
        }
        publishingStreamID = streamID;
        report(handler -> handler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream() {
        String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        publishingStreamID = null;
        report(handler -> handler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
    }

    public void startPlayingStream(String streamID) {
        if (playingStreamIDs.add(streamID)) {
            report(handler -> handler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject()));
        }
    }

    public void stopPlayingStream(String streamID) {
        if (playingStreamIDs.remove(streamID)) {
            report(handler -> handler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public void muteAllPlayStreamAudio(boolean mute) {
        allPlayStreamAudioMuted = mute;
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        if (mute) {
            audioMutedStreamIDs.add(streamID);
        } else {
            audioMutedStreamIDs.remove(streamID);
        }
    }

    /**
     * SEI rides in the published stream to its players; no other player is in the room here, so
     * the data reaches no one.
     */
    public void sendSEI(byte[] data) {
    }

    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        recordConfig = config;
    }

    private void report(Event event) {
        mainHandler.post(() -> {
            IZegoEventHandler handler = eventHandler;
            if (engine == this && handler != null) {
                event.deliver(handler);
            }
        });
    }
}
