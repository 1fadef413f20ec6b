/*
 * Wraps the Zego Express engine as a singleton that implements the RtcEngineManager contract for
 * voice rooms: it creates the engine and two media players on first use, logs into a room,
 * publishes the local stream and pulls remote streams of users on mic. Joins go through
 * initRtcEngine or the rejoin methods into enterChannel, which ends in loginRoom. From then on
 * EngineEventHandler callbacks call joinAvRoom once per session, start optional recording, start
 * or stop pulls, and rebuild speakQueueMembersPosition from sound levels before posting event 13.
 * setMute, setRemoteMute and setRole act only while mRtcEngine is non-null, so they do nothing
 * before enterChannel or after leaveChannel and resetChannel. User IDs and stream IDs are both the
 * decimal uid, which getUidFromSteamID and getMicPosition parse back into numbers.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.erban.log.AppLog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.StorageHelper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The constructor is private and the one instance lives in Helper, so every caller and both event
 * handlers share the same engine, player and flag state.
 */
public final class ZegoEngineManager extends RtcEngineManager {
    /**
     * Helper is loaded on the first call, and the JVM's class initialisation creates INSTANCE
     * exactly once, even when get is first called from several threads.
     */
    public static ZegoEngineManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Holds the error code from the previous onPublisherStateUpdate, which that callback reads
     * together with mZegoPublisherState before overwriting both, so it can react to code 1003020
     * followed by PUBLISHING.
     */
    private int mZegoPublishErrorCode = 0;
    /**
     * Becomes true on the first successful room state update, so later successful updates do not
     * call joinAvRoom again; leaveChannel clears it and resetChannel does not.
     */
    private boolean inRoom;

    private ZegoEngineManager() {
    }

    /**
     * Null until enterChannel creates it and again after leaveChannel or resetChannel; the methods
     * that call it check for null first.
     */
    private ZegoExpressEngine mRtcEngine;
    /**
     * Last state reported by onPublisherStateUpdate; isPush and sendSEI compare it with
     * PUBLISHING.
     */
    private ZegoPublisherState mZegoPublisherState;
    /**
     * Both handlers are created once and kept, so recreating the engine after a teardown reuses
     * them.
     */
    private EngineEventHandler eventHandler;
    private MediaEventHandler mediaEventHandler;
    private String roomId;
    private boolean isLive;
    /**
     * Set by the high-quality join methods before the engine logs in and read by onRoomStateUpdate
     * on success; leaveChannel resets it to false.
     */
    private boolean needRecord;

    //ktv
    private static final String TAG = "zego_tag";
    /**
     * Turned off while handleReconnect refreshes the room info and turned on again when that
     * request finishes, successfully or not, or on the next plain PUBLISHING update.
     */
    private boolean mAllowsendSEI = true;
    /**
     * isSavedState marks that savedMute and savedRemoteMute hold a snapshot taken by
     * muteRoomAndSaveState and not yet consumed.
     */
    private boolean isSavedState;
    private boolean savedMute, savedRemoteMute;
    /**
     * While true, setMute neither starts nor stops publishing and stopAudioMixing stops both
     * players.
     */
    private boolean isOpenKtv;
    /**
     * True routes ktvVolumn to the original-track player and 0 to the accompaniment player; false
     * does the reverse.
     */
    private boolean isOpenOrigin = true;
    private boolean hasAccompany;
    private boolean isPlaying;
    /**
     * Used both for plain audio mixing and as the KTV original track; it is the only player with a
     * progress interval and an event handler.
     */
    private ZegoMediaPlayer mZegoMediaPlayer;
    private ZegoMediaPlayer mAccompanyZegoMediaPlayer;
    private static final String OP = "op:";
    /**
     * The remote KTV fields below are filled from SEI payloads parsed in onPlayerRecvSEI.
     */
    private int remoteUid;
    private int ktvVolumn;
    private int remoteOriginState;
    private long remotePlayProgress, remoteKtvPlayDuration;
    private int remotePlayState;
    private int remoteKtvMute;
    /**
     * Both start at 0.5 and are returned by getAccompanyVoice and getPersonVoice.
     */
    private double accompanyVoice = .5;
    private double personVoice = .5;


    /**
     * setMute consults the activity flags, so the current mute state is applied again at once
     * instead of waiting for the next mute call.
     */
    @Override
    public void setOpenAVRoomActivity(boolean openAVRoomActivity) {
        isOpenAVRoomActivity = openAVRoomActivity;
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * While this is true and isOpenAVRoomActivity is false, setMute(false) still mutes the
     * microphone and stops publishing.
     */
    private boolean isOpenVoiceMatchActivity;
    private boolean isOpenAVRoomActivity;

    /**
     * Creates the handlers, the engine and both players once, then stores the room id and logs in
     * under uid. When no room info is cached the engine is still created but loginRoom is not
     * called.
     */
    @Override
    protected void enterChannel(long roomId, int uid, int role, int type) {
        if (eventHandler == null) {
            eventHandler = new EngineEventHandler(this);
        }
        if (mediaEventHandler == null) {
            mediaEventHandler = new MediaEventHandler(this);
        }
        if (mRtcEngine == null) {
            // Any failure building the engine is rethrown as a RuntimeException carrying the full
            // stack trace.
            try {
                ZegoEngineProfile profile = new ZegoEngineProfile();
                profile.appID = 0L;
                profile.appSign = "YOUR_ZEGO_APP_SIGN";
                profile.scenario = ZegoScenario.BROADCAST;
                profile.application = BasicConfig.INSTANCE.getApplication();
                mRtcEngine = ZegoExpressEngine.createEngine(profile, eventHandler);
            } catch (Exception e) {
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            mRtcEngine.enableAEC(true);//开启回声消除（AEC）功能
            mRtcEngine.enableAGC(true);//开启自动增益（AGC）功能
            // Sound levels are reported every 800 ms, feeding onCapturedSoundLevelUpdate and
            // onRemoteSoundLevelUpdate.
            mRtcEngine.startSoundLevelMonitor(800);
            mZegoMediaPlayer = mRtcEngine.createMediaPlayer();
            // Progress is reported every 300 ms, and enableAux mixes the player's audio into the
            // published stream.
            mZegoMediaPlayer.setProgressInterval(300);
            mZegoMediaPlayer.enableAux(true);
            mZegoMediaPlayer.setEventHandler(mediaEventHandler);

            mAccompanyZegoMediaPlayer = mRtcEngine.createMediaPlayer();
            mAccompanyZegoMediaPlayer.enableAux(true);
        }
        // Stored before the room info check, so this.roomId changes even when login is skipped.
        this.roomId = String.valueOf(roomId);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        ZegoUser user = createZegoUser(uid);
        mRtcEngine.loginRoom(this.roomId, user);
    }

    /**
     * The Zego user id and name are both the decimal uid, so uid 10086 becomes ("10086", "10086").
     */
    private ZegoUser createZegoUser(long uid) {
        return new ZegoUser(String.valueOf(uid), String.valueOf(uid));
    }

    /**
     * Stream IDs use the same decimal form as user IDs, which lets getUidFromSteamID and
     * getMicPosition turn them back into a uid.
     */
    private String getStreamId(long mUid) {
        return String.valueOf(mUid);
    }

    /**
     * Stores channelId and uid as strings, which logoutRoom and setMute read later, and clears
     * both mute flags before entering, so a fresh join starts unmuted on both sides.
     */
    @Override
    protected void initRtcEngine(long channelId, long uid, int role, int type) {
        this.channelId = channelId + "";
        this.uid = uid + "";
        isMute = false;
        isRemoteMute = false;
        enterChannel(channelId, (int) uid, role, type);
    }

    /**
     * True only while the last publisher callback reported PUBLISHING; the states before it, such
     * as PUBLISH_REQUESTING, count as not pushing.
     */
    @Override
    public boolean isPush() {
        return mZegoPublisherState == ZegoPublisherState.PUBLISHING;
    }

    @Override
    public void setOpenVoiceMatchActivity(boolean openVoiceMatchActivity) {
        isOpenVoiceMatchActivity = openVoiceMatchActivity;
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * With isSavedState false, a later resumeRoomFromSavedState returns without changing anything.
     */
    @Override
    protected void resetSavedState() {
        savedMute = false;
        savedRemoteMute = false;
        isSavedState = false;
    }

    /**
     * Snapshots both flags and mutes only the side that was not muted yet. Example: isMute true,
     * isRemoteMute false gives savedMute true and only remote audio is muted now; a later resume
     * unmutes only remote audio.
     */
    @Override
    public void muteRoomAndSaveState() {
        savedMute = isMute;
        savedRemoteMute = isRemoteMute;
        if (!savedMute) {
            setMute(true);
        }
        if (!savedRemoteMute) {
            setRemoteMute(true);
        }
        isSavedState = true;
    }

    @Override
    public void resumeRoomFromSavedState() {
        resumeRoomFromSavedState(false, false);
    }

    /**
     * Returns at once without a snapshot. Otherwise it unmutes only the sides that were unmuted at
     * snapshot time and are not ignored, then clears the snapshot in every case.
     */
    @Override
    public void resumeRoomFromSavedState(boolean ignoreMute, boolean ignoreRemoteMute) {
        if (!isSavedState) return;

        if (!savedMute && !ignoreMute) {
            setMute(false);
        }
        if (!savedRemoteMute && !ignoreRemoteMute) {
            setRemoteMute(false);
        }
        resetSavedState();
    }

    /**
     * needRecord is stored before initRtcEngine so the first successful onRoomStateUpdate already
     * sees it; the call goes through with role 5 and type 3.
     */
    @Override
    public void joinHighQualityChannel(long uid, long channelId, boolean needRecord) {
        this.needRecord = needRecord;
        initRtcEngine(uid, channelId, 5, 3);
    }

    /**
     * Tears the engine down like leaveChannel but keeps the mute flags, needRecord and inRoom.
     * Mixing stops first, while the engine still exists.
     */
    @Override
    public void resetChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.logoutRoom(channelId);
            mRtcEngine.stopPublishingStream();
            mRtcEngine.setEventHandler(null);
            // Nulling mRtcEngine makes the next enterChannel build a new engine and two new media
            // players.
            ZegoExpressEngine.destroyEngine(null);
            mRtcEngine = null;
        }
    }

    @Override
    public void joinChannel(long uid, long channleName) {
        initRtcEngine(uid, channleName, 2, 3);
    }

    /**
     * Calls enterChannel directly instead of initRtcEngine, so the current mute flags and
     * channelId survive and are applied again to the engine, remote side first.
     */
    @Override
    public void reJoinChannel(long uid, long channleName) {
        enterChannel(uid, (int) channleName, 2, 3);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    @Override
    public void reJoinHighQualityChannel(long uid, long channleName, boolean needRecord) {
        this.needRecord = needRecord;
        enterChannel(uid, (int) channleName, 5, 3);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    /**
     * Besides the teardown it clears the mute flags, needRecord and inRoom, so the next successful
     * login calls joinAvRoom again.
     */
    @Override
    public void leaveChannel() {
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.stopPublishingStream();
            mRtcEngine.logoutRoom(channelId);
            mRtcEngine.setEventHandler(null);
            ZegoExpressEngine.destroyEngine(null);
            mRtcEngine = null;
        }
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
    }

    @Override
    public void stopPush() {

    }

    /**
     * Holds the manager through a weak reference. Most callbacks fetch it again each time and
     * return when it is gone, while onRoomStateUpdate and onPlayerRecvSEI also go through the
     * singleton.
     */
    private static class EngineEventHandler extends IZegoEventHandler {
        private WeakReference<ZegoEngineManager> mReference;

        EngineEventHandler(ZegoEngineManager engineManager) {
            mReference = new WeakReference<>(engineManager);
        }

        /**
         * Counts the local user as speaking only for a level in the open range (1, 100) and only
         * when not in the audience role and not muted. The queue is cleared and refilled with just
         * the local mic position before event 13 is posted. Example: 0.5 is dropped, 30 passes.
         */
        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            super.onCapturedSoundLevelUpdate(soundLevel);
            ZegoEngineManager engineManager = mReference.get();
            if (!isValidSoundInfo(soundLevel)) {
                return;
            }
            if (engineManager != null && !engineManager.isAudienceRole && !engineManager.isMute) {
                if (engineManager.speakQueueMembersPosition != null) {
                    if (engineManager.speakQueueMembersPosition.size() > 0) {
                        engineManager.speakQueueMembersPosition.clear();
                    }
                    engineManager.addToSpeakerList(engineManager.getStreamId(AuthModel.get().getCurrentUid()));
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(13)
                                    .setMicPositionList(engineManager.speakQueueMembersPosition));
                }
            }
        }

        /**
         * errorCode 0 counts as success. The first success in a session calls joinAvRoom, and each
         * success starts captured-audio recording when needRecord is set and the engine exists.
         */
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            super.onRoomStateUpdate(roomID, state, errorCode, extendedData);
            AppLog.info(TAG, "onRoomStateUpdate roomID：" + roomID + " state:" + state + " errorCode:" + errorCode);
            if (errorCode == 0) {
                if (!ZegoEngineManager.get().inRoom) {
                    IMNetEaseManager.get().joinAvRoom();
                }
                ZegoEngineManager.get().inRoom = true;
                ZegoEngineManager engineManager = mReference.get();
                if (engineManager.needRecord && engineManager.mRtcEngine != null) {
                    ZegoDataRecordConfig config = new ZegoDataRecordConfig();
                    // With scoped storage the file goes under Downloads/<package>/zego/audio/,
                    // otherwise under <external root>/<package>/audio/. The name is the current
                    // epoch milliseconds, so a start at 1700000000000 writes 1700000000000.aac.
                    if (StorageHelper.isScopedStorage()) {
                        config.filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                                + Environment.DIRECTORY_DOWNLOADS + File.separator + BasicConfig.INSTANCE.getAppContext()
                                .getPackageName() + File.separator + "zego/audio/" + System.currentTimeMillis() + ".aac";
                    } else {
                        config.filePath = Environment.getExternalStorageDirectory() + File.separator + BasicConfig.INSTANCE.getAppContext()
                                .getPackageName() + "/audio/" + System.currentTimeMillis() + ".aac";
                    }
                    config.recordType = ZegoDataRecordType.ONLY_AUDIO;
                    engineManager.mRtcEngine.startRecordingCapturedData(config, ZegoPublishChannel.MAIN);
                }
            }
        }

        /**
         * An added stream is pulled only when its uid is positive and AvRoomDataManager reports
         * that uid on mic; a deleted stream is stopped whatever its uid. Long.valueOf throws on a
         * non-numeric stream ID.
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
            AppLog.info(TAG, "onRoomStreamUpdate roomID：" + roomID + " updateType:" + updateType);
            ZegoEngineManager engineManager = mReference.get();
            if (ZegoExpressEngine.getEngine() == null || engineManager == null) return;
            for (ZegoStream stream : streamList) {
                long mUid = engineManager.getUidFromSteamID(stream.streamID);
                if (updateType == ZegoUpdateType.ADD) {
                    if (mUid > 0 && AvRoomDataManager.get().isOnMic(mUid)) {
                        ZegoExpressEngine.getEngine().startPlayingStream(stream.streamID);
                    }
                } else if (updateType == ZegoUpdateType.DELETE) {
                    ZegoExpressEngine.getEngine().stopPlayingStream(stream.streamID);
                }
            }
        }

        @Override
        public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
            super.onIMRecvCustomCommand(roomID, fromUser, command);
        }

        /**
         * The previous state and error code are compared before they are overwritten, so the check
         * sees the preceding callback. Going from PUBLISH_REQUESTING with code 1003020 to
         * PUBLISHING pauses SEI and runs handleReconnect; any other PUBLISHING re-enables SEI.
         * Every non-zero errorCode posts event 26.
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            super.onPublisherStateUpdate(streamID, state, errorCode, extendedData);
            if (mReference.get() != null) {
                if (mReference.get().mZegoPublisherState == ZegoPublisherState.PUBLISH_REQUESTING && mReference.get().mZegoPublishErrorCode == 1003020 &&
                        state == ZegoPublisherState.PUBLISHING) {
                    mReference.get().mAllowsendSEI = false;
                    mReference.get().handleReconnect();
                } else if (state == ZegoPublisherState.PUBLISHING) {
                    mReference.get().mAllowsendSEI = true;
                }
                mReference.get().mZegoPublisherState = state;
                mReference.get().mZegoPublishErrorCode = errorCode;
            }
            AppLog.info(TAG, "onPublisherStateUpdate streamID：" + streamID + " state:" + state + " errorCode:" + errorCode);
            if (errorCode != 0) {
                IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(26));
            }
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
        }

        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            super.onPublisherQualityUpdate(streamID, quality);
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            super.onRoomUserUpdate(roomID, updateType, userList);
            AppLog.info(TAG, "onRoomUserUpdate roomID：" + roomID + " updateType:" + updateType + " userList:" + userList.size());
        }

        /**
         * Rebuilds the speaking queue from scratch on each report, which also drops the local
         * position added by onCapturedSoundLevelUpdate. Keys are stream IDs; only levels in (1,
         * 100) count, and event 13 is posted even when the list ends empty. Example: {"101": 40,
         * "102": 0.2} keeps only the position of uid 101.
         */
        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
            super.onRemoteSoundLevelUpdate(soundLevels);
            ZegoEngineManager engineManager = mReference.get();
            if (engineManager == null || engineManager.speakQueueMembersPosition == null) {
                return;
            }
            if (engineManager.speakQueueMembersPosition.size() > 0) {
                engineManager.speakQueueMembersPosition.clear();
            }
            Set<String> it = soundLevels.keySet();
            Iterator<String> iterator = it.iterator();
            while (iterator.hasNext()) {
                String mStreamID = iterator.next();
                Float mSoundValue = soundLevels.get(mStreamID);
                if (mSoundValue != null && isValidSoundInfo(mSoundValue)) {
                    engineManager.addToSpeakerList(mStreamID);
                }
            }
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(13)
                            .setMicPositionList(engineManager.speakQueueMembersPosition));
        }

        /**
         * The payload is UTF-8 text with six comma-separated fields: progress, duration, play
         * state, origin state, mute flag and an op string. Example: "12000,180000,1,0,0,x" sets
         * progress 12000 and duration 180000. A short or malformed payload is caught, but the
         * fields before the failing one are already applied.
         */
        @Override
        public void onPlayerRecvSEI(String streamID, byte[] data) {
            super.onPlayerRecvSEI(streamID, data);
            try {
                String globalSEI = new String(data, "utf-8");
                String[] parseSEI = globalSEI.split(",");
                ZegoEngineManager.get().setRemotePlayProgress(Long.parseLong(parseSEI[0]));
                ZegoEngineManager.get().setRemoteKtvPlayDuration(Long.parseLong(parseSEI[1]));
                ZegoEngineManager.get().setRemotePlayState(Integer.parseInt(parseSEI[2]));
                ZegoEngineManager.get().setRemoteOriginState(Integer.parseInt(parseSEI[3]));
                ZegoEngineManager.get().setRemoteKtvMute(Integer.parseInt(parseSEI[4]));
                ZegoEngineManager.get().handleCheckSong(parseSEI[5]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both bounds are exclusive, so exactly 1 or exactly 100 does not count as speaking.
         */
        private boolean isValidSoundInfo(float pcmSoundInfo) {
            return pcmSoundInfo > 1 && pcmSoundInfo < 100;
        }
    }

    /**
     * Unmuting goes through only when the voice-match screen is closed or the AV room screen is
     * open; otherwise the microphone is muted while the stored flag still records false. Outside
     * KTV, unmuting publishes only when the user is on mic and muting stops publishing; in KTV
     * mode the publishing state is left as it is. Without an engine the flag is not stored.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setMute(boolean isMute) {
        if (mRtcEngine != null) {
            if (!isMute && (!isOpenVoiceMatchActivity || isOpenAVRoomActivity)) {
                mRtcEngine.muteMicrophone(false);
                if (!isOpenKtv()) {
                    if (AvRoomDataManager.get().isOnMic(uid)) {
                        mRtcEngine.startPublishingStream(getStreamId(AuthModel.get().getCurrentUid()));//禁麦不上麦
                    }
                }
            } else {
                mRtcEngine.muteMicrophone(true);
                if (!isOpenKtv()) {
                    mRtcEngine.stopPublishingStream();
                }
            }
            this.isMute = isMute;
        }
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
    }

    @Override
    public void enableAec(boolean enable) {
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        // The incoming volume is doubled before it reaches the player, so 50 becomes 100.
        if (mZegoMediaPlayer != null) mZegoMediaPlayer.setVolume(volume * 2);
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        // The capture volume is doubled the same way, so 30 becomes 60.
        if (mRtcEngine != null) mRtcEngine.setCaptureVolume(volume * 2);
    }

    /**
     * Reads speakMembersPosition from the base class, a different list from the queue that the
     * sound-level callbacks rebuild.
     */
    @Override
    public boolean isSpeaking(int micPosition) {
        return speakMembersPosition != null && speakMembersPosition.contains(micPosition);
    }

    @Override
    public boolean isQueueSpeaking(int micPosition) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(micPosition);
    }

    @Override
    public long getPlayPos() {
        // Current progress of the main player in milliseconds, or 0 before the first engine
        // creation.
        if (mZegoMediaPlayer != null) {
            return mZegoMediaPlayer.getCurrentProgress();
        } else {
            return 0;
        }
    }

    @Override
    public long getPlayDuration() {
        if (mZegoMediaPlayer != null) {
            return (int) mZegoMediaPlayer.getTotalDuration();
        } else {
            return 0;
        }
    }

    /**
     * Needs mCurrentRoomInfo to be set, since its room id and uid are read without a null check.
     * The local user becomes a publisher (role 1) when the room owner's uid equals channelId and
     * the room type is not 3, else audience (role 2). Example: owner 500, channelId 500, type 1
     * gives role 1.
     */
    @Override
    public void startRtcEngine(long channelId) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        joinChannel(roomInfo.getRoomId(), channelId);
        if (roomInfo.getUid() == channelId && roomInfo.getType() != 3) {
            setRole(1);
        } else {
            setRole(2);
        }
    }

    @Override
    public boolean isOpenKtv() {
        return isOpenKtv;
    }

    @Override
    public boolean isOpenOrigin() {
        return isOpenOrigin;
    }

    @Override
    public void setOpenOrin(boolean openOrin) {
        // Switches which player is audible at the current KTV volume (see setKtvVolumn).
        isOpenOrigin = openOrin;
        // Example: with ktvVolumn 100 and the original selected, the main player plays at 100 and
        // the accompaniment at 0.
        if (mZegoMediaPlayer != null) mZegoMediaPlayer.setVolume(isOpenOrigin() ? ktvVolumn : 0);
        if (mAccompanyZegoMediaPlayer != null)
            mAccompanyZegoMediaPlayer.setVolume(isOpenOrigin() ? 0 : ktvVolumn);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public synchronized void openKtvModel() {
        isOpenKtv = true;
    }

    /**
     * Puts every KTV flag back to its starting value and stops both players, so the next session
     * starts with the original track selected and nothing playing.
     */
    @Override
    public synchronized void closeKtvModel() {
        isOpenKtv = false;
        isOpenOrigin = true;
        hasAccompany = false;
        isPlaying = false;
        if(mZegoMediaPlayer!=null){
            mZegoMediaPlayer.stop();
        }
        if(mAccompanyZegoMediaPlayer!=null){
            mAccompanyZegoMediaPlayer.stop();
        }
    }

    /**
     * Does nothing unless KTV mode is on. An accompaniment counts only when the path is non-empty
     * and the file exists, and without one the original track is forced on. isPlaying stays false
     * until the original track finishes loading with result 0.
     */
    @Override
    public void startPlayKtvMusic(String originMusic, String accompanyMusic, boolean playOrigin) {
        if (!isOpenKtv()) return;
        isPlaying=false;
        isOpenOrigin=playOrigin;
        hasAccompany=!TextUtils.isEmpty(accompanyMusic) && new File(accompanyMusic).exists();
        if (!hasAccompany) isOpenOrigin = true;
        if (mZegoMediaPlayer != null) {
            mZegoMediaPlayer.stop();
            mZegoMediaPlayer.loadResource(originMusic, result -> {
                if (result == 0) {
                    mZegoMediaPlayer.start();
                    isPlaying=true;
                }
            });
        }
        if(mAccompanyZegoMediaPlayer!=null){
            mAccompanyZegoMediaPlayer.stop();
            // The accompaniment player is stopped in any case and loaded only when hasAccompany()
            // returns true.
            if(hasAccompany()){
                mAccompanyZegoMediaPlayer.loadResource(accompanyMusic, result -> {
                    if (result == 0) {
                        mAccompanyZegoMediaPlayer.start();
                    }
                });
            }
        }
    }

    @Override
    public boolean isKtvOpenOrin() {
        return false;
    }

    @Override
    public boolean isKtvMicroMute() {
        return false;
    }

    @Override
    public boolean isKtvPlaying() {
        return false;
    }

    @Override
    public boolean hasAccompany() {
        return false;
    }

    /**
     * Returns 0 as soon as loading is requested, before its result is known; a non-zero load
     * result leaves the player stopped with no error reported. -1 means there is no player or
     * loadResource threw. loopback becomes the player's repeat setting.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        if (mZegoMediaPlayer != null) {
            mZegoMediaPlayer.stop();
            try {
                mZegoMediaPlayer.loadResource(filePath, result -> {
                    if (result == 0) {
                        mZegoMediaPlayer.enableRepeat(loopback);
                        mZegoMediaPlayer.start();
                    }
                });
                return 0;
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns 1 after asking the player to resume, or -1 when there is no player.
     */
    @Override
    public int resumeAudioMixing() {
        if(mZegoMediaPlayer!=null){
            mZegoMediaPlayer.resume();
            return 1;
        }else {
            return -1;
        }
    }

    @Override
    public int pauseAudioMixing() {
        // Returns 1 after asking the player to pause, or -1 when there is no player.
        if(mZegoMediaPlayer!=null){
            mZegoMediaPlayer.pause();
            return 1;
        }else {
            return -1;
        }

    }

    /**
     * In KTV mode both players are stopped and 1 is returned even when neither exists; otherwise 1
     * needs both the engine and the main player, and -1 is returned without them.
     */
    @Override
    public int stopAudioMixing() {
        if(isOpenKtv()){
            if(mZegoMediaPlayer!=null){
                mZegoMediaPlayer.stop();
            }
            if(mAccompanyZegoMediaPlayer!=null){
                mAccompanyZegoMediaPlayer.stop();
            }
            return 1;
        }else {
            if(mRtcEngine!=null&&mZegoMediaPlayer!=null){
                mZegoMediaPlayer.stop();
                return 1;
            }else {
                return -1;
            }
        }
    }

    @Override
    public void playOrPause() {
    }

    @Override
    public void setAccompanyVoice(double accompanyVoice) {
    }

    @Override
    public void setPersonVoice(double personVoice) {
    }

    @Override
    public long getAudioMixingDuration() {
        // A missing player makes the call throw, which is caught and turned into 0.
        try {
            return mZegoMediaPlayer.getTotalDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        try {
            return mZegoMediaPlayer.getCurrentProgress();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mutes or unmutes every pulled stream at once; without an engine the call does nothing and
     * isRemoteMute keeps its old value.
     */
    @Override
    public void setRemoteMute(boolean mute) {
        if (mRtcEngine != null) {
            //关闭全部拉流的音频（包括主播和连麦者的流）
            mRtcEngine.muteAllPlayStreamAudio(mute);
            this.isRemoteMute = mute;
        }
    }

    @Override
    public void setupRemoteVideo(VideoCanvas canvas, int uid) {

    }

    @Override
    public void startMv(String filePath) {

    }

    /**
     * Integer.MIN_VALUE means no room or not on mic. Finding the local user's own stream off mic
     * also switches the local user to the audience role through setRole(2) as a side effect.
     */
    public int getMicPosition(String streamID) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Integer.MIN_VALUE;
        }
        int uid = Integer.parseInt(streamID);
        int position = AvRoomDataManager.get().
                getMicPosition((long) uid);

        //自己不在麦位上时切换为观众
        if (position == Integer.MIN_VALUE
                && uid == AuthModel.get().getCurrentUid()) {
            setRole(2);
        }
        return position;
    }

    /**
     * Long.valueOf throws NumberFormatException for a stream ID that is not a decimal number.
     */
    private long getUidFromSteamID(String streamID) {
        return Long.valueOf(streamID);
    }

    private void addToSpeakerList(String streamID) {
        if (isOpenKtv()) {
            getUidFromSteamID(streamID);
        }
        // Positions are added at most once, and MIN_VALUE (not on mic) is never added, so two
        // streams on the same position yield one entry.
        int micPos = getMicPosition(streamID);
        if (micPos != Integer.MIN_VALUE && !speakQueueMembersPosition.contains(micPos)) {
            speakQueueMembersPosition.add(micPos);
        }
    }

    /**
     * Mutes a single pulled stream, found by turning the uid into its stream ID.
     */
    @Override
    public void setRemoteMute(int mUid, boolean mute) {
        if (mRtcEngine != null) {
            mRtcEngine.mutePlayStreamAudio(getStreamId(mUid), mute);
        }
    }

    @Override
    public void setRemoteMute(ChatRoomMember member, boolean mute) {
        // A null member or an empty account does nothing; a non-numeric account makes
        // Integer.valueOf throw, and uid 0 is skipped.
        if (member == null || TextUtils.isEmpty(member.getAccount())) {
            return;
        }
        Integer uid = Integer.valueOf(member.getAccount()
        );
        if (uid != 0) {
            get().setRemoteMute(uid, mute);
        }
    }

    @Override
    public int getRemoteUid() {
        return remoteUid;
    }

    @Override
    public void setKtvVolumn(int volumn) {
        // The volume is doubled and then given to whichever player isOpenOrigin selects; example:
        // 40 gives 80 on that player and 0 on the other.
        ktvVolumn = volumn * 2;
        if (mZegoMediaPlayer != null) mZegoMediaPlayer.setVolume(isOpenOrigin() ? ktvVolumn : 0);
        if (mAccompanyZegoMediaPlayer != null)
            mAccompanyZegoMediaPlayer.setVolume(isOpenOrigin() ? 0 : ktvVolumn);
    }

    /**
     * While muted it changes neither publishing nor isAudienceRole. Role 2 stops publishing, role
     * 1 publishes under the current uid only when that uid is on mic, and any role other than 1
     * marks the user as audience, which stops onCapturedSoundLevelUpdate from counting the local
     * voice.
     */
    @Override
    public void setRole(int role) {
        if (mRtcEngine != null) {
            long uid = AuthModel.get().getCurrentUid();
            // 如果没有被禁麦，可以允许上麦
            if (!isMute) {
                if (role == 2) {
                    mRtcEngine.stopPublishingStream();
                } else if (role == 1 && AvRoomDataManager.get().isOnMic(uid)) {
                    mRtcEngine.startPublishingStream(String.valueOf(uid));
                }
                isAudienceRole = role != 1;
            }
        }
    }

    /**
     * Static holder: INSTANCE is built when Helper is first touched, which happens only inside
     * get.
     */
    private static final class Helper {
        private static final ZegoEngineManager INSTANCE = new ZegoEngineManager();
    }

    /**
     * Sends only with an engine, SEI allowed and publishing in progress; otherwise the payload is
     * dropped silently. The throws clause covers getBytes with a charset name, which declares
     * UnsupportedEncodingException.
     */
    private void sendSEI(String sei) throws Exception {
        if (mRtcEngine != null && mAllowsendSEI && mZegoPublisherState == ZegoPublisherState.PUBLISHING) {
            mRtcEngine.sendSEI(sei.getBytes("utf-8"));
        }
    }

    /**
     * Registered only on the main player, so only that player's end posts event 28; the
     * accompaniment player has no handler.
     */
    private static class MediaEventHandler extends IZegoMediaPlayerEventHandler {
        private WeakReference<ZegoEngineManager> mReference;

        MediaEventHandler(ZegoEngineManager engineManager) {
            mReference = new WeakReference<>(engineManager);
        }

        @Override
        public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaplayer, ZegoMediaPlayerState state, int errorCode) {
            super.onMediaPlayerStateUpdate(mediaplayer, state, errorCode);
            if (state == ZegoMediaPlayerState.PLAY_ENDED) {
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(28));
            }
            AppLog.info(TAG, "onMediaPlayerStateUpdate state:" + state + " errorCode:" + errorCode);
        }

        @Override
        public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaplayer, long millisecond) {
            super.onMediaPlayerPlayingProgress(mediaplayer, millisecond);
        }
    }

    //断网重连
    private void handleReconnect() {
        // Without cached room info it returns at once, and mAllowsendSEI stays false until the
        // next plain PUBLISHING update sets it. Otherwise the room info is fetched by the owner's
        // uid, replaces the cache only when the answer has a positive uid, and SEI is allowed
        // again on success and on error.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        AvRoomModel.get().requestRoomInfo(AvRoomDataManager.get().getRoomUid() + "")
                .subscribe(roomInfo -> {
                    if (roomInfo != null && roomInfo.getUid() > 0) {
                        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                        IMNetEaseManager.get().noticeRoomInfoUpdate(roomInfo);
                    }
                    mAllowsendSEI = true;
                }, e -> {
                    mAllowsendSEI = true;
                });
    }

    private void sendKtvSEI() {
    }

    private void sendKtvOP(int mode) {
    }

    public void handleCheckSong(String op) {
    }

    public void setRemoteOriginState(int remoteOriginState) {
        this.remoteOriginState = remoteOriginState;
    }

    public void setRemotePlayProgress(long remotePlayProgress) {
        // Negative progress values are ignored, so the last valid progress remains.
        if (remotePlayProgress >= 0) {
            this.remotePlayProgress = remotePlayProgress;
        }
    }

    public void setRemoteKtvPlayDuration(long remoteKtvPlayDuration) {
        this.remoteKtvPlayDuration = remoteKtvPlayDuration;
    }

    public void setRemotePlayState(int remotePlayState) {
        this.remotePlayState = remotePlayState;
    }

    public void setRemoteKtvMute(int remoteKtvMute) {
        this.remoteKtvMute = remoteKtvMute;
    }

    @Override
    public void changeAudioStream() {
    }

    @Override
    public long getKtvPlayPos() {
        return 0;
    }

    @Override
    public long getKtvPlayDuration() {
        return 0;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public void setLive(boolean live) {
        isLive = live;
    }

    @Override
    public double getPersonVoice() {
        return personVoice;
    }

    @Override
    public double getAccompanyVoice() {
        return accompanyVoice;
    }
}
