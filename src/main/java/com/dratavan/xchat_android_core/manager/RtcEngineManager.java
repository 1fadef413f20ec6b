package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base contract for the voice/video engine used in rooms: channel join and leave, mute state, KTV
 * and audio-mixing playback. Callers obtain an instance through get() rather than naming a
 * subclass.
 */
public abstract class RtcEngineManager {

    /**
     * uid and channelId are held as strings, while the join methods take numeric ids, so
     * subclasses convert between the two.
     */
    protected String uid;

    protected String channelId;

    /**
     * These flags are volatile so a write on one thread is seen by readers on others. Each access
     * is atomic on its own, but a read-then-write sequence is not.
     */
    public volatile boolean isMute = false;

    public volatile boolean isRemoteMute = false;

    public volatile boolean isAudienceRole = false;

    /**
     * 记录成功的上麦的人数
     */
    protected List<Integer> speakMembersPosition = new ArrayList<>();

    /**
     * 记录排麦队列上麦的人数
     */
    protected List<Integer> speakQueueMembersPosition = new ArrayList<>();

    /**
     * 需要说话的人群
     */

    protected Map<String, Integer> speakers;

    /**
     * Protected, so only subclasses can create instances.
     */
    protected RtcEngineManager() {
    }


    /**
     * 默认实现为声网创建对象
     */
    public static RtcEngineManager get() {
        // Always hands back what AgoraEngineManager.get() returns; no other engine is chosen here.
        return AgoraEngineManager.get();
    }

    /**
     * 初始化ktv默认设置
     */
    public abstract void openKtvModel();

    /**
     * 关闭ktv模式
     */
    public abstract void closeKtvModel();

    /**
     * 是否在ktv模式中
     *
     * @return 是否在ktv模式
     */
    public abstract boolean isOpenKtv();

    /**
     * 播放ktv音乐
     */
    public abstract void startPlayKtvMusic(String path, String artist, boolean isRelises);

    /**
     * ktv音乐sdk是否在播音
     *
     * @return 播音状态
     */
    public abstract boolean isKtvPlaying();

    /**
     * 是否开了原唱
     *
     * @return 原唱还/伴奏
     */
    public abstract boolean isKtvOpenOrin();

    /**
     * ktv麦克风是否静音
     */
    public abstract boolean isKtvMicroMute();

    /**
     * 伴奏音量
     *
     * @param volume 伴奏音量
     */
    public abstract void setKtvVolumn(int volume);

    /**
     * 获取ktv游戏播放时间长度 秒
     *
     * @return 时长
     */
    public abstract long getKtvPlayDuration();

    /**
     * 当前播放位置 秒
     *
     * @return 位置
     */
    public abstract long getKtvPlayPos();

    /**
     * 开启视频配置
     *
     * @param appId 配置应用appId
     */
    public abstract void startRtcEngine(long appId);


    /**
     * 加入频道
     *
     * @param roomId 对应的房间id
     * @param uid    用户的uid
     */
    public abstract void joinChannel(long roomId, long uid);

    /**
     * 加入视频频道
     *
     * @param roomId 对应的房间id
     * @param uid    用户的uid
     */
    public abstract void joinHighQualityChannel(long roomId, long uid, boolean isAnchor);


    /**
     * 重新加入频道
     *
     * @param roomId 对应的房间id
     * @param uid    用户的uid
     */
    public abstract void reJoinChannel(long roomId, long uid);

    /**
     * 重新加入视频频道
     *
     * @param roomId 对应的房间id
     * @param uid    用户的uid
     */
    public abstract void reJoinHighQualityChannel(long roomId, long uid, boolean isAnchor);

    /**
     * 离开频道
     */
    public abstract void leaveChannel();

    /**
     * 重新设置变量
     */
    public abstract void resetChannel();

    /**
     * 讲rtc模块回置到可用状态
     */
    protected abstract void resetSavedState();

    /**
     * 初始化引擎
     *
     * @param appId 应用id
     * @param uid   用户id
     */
    protected abstract void initRtcEngine(long appId, long uid, int channelProfile, int audioProfile);

    /**
     * 加入频道
     *
     * @param roomId 对应的房间id
     * @param uid    用户的uid
     */
    protected abstract void enterChannel(long roomId, int uid, int channelProfile, int audioProfile);

    /**
     * setupRemoteVideo
     */
    public abstract void setupRemoteVideo(VideoCanvas canvas, int uid);

    /**
     * 单独设置对方的声音
     *
     * @param uid     用户uid
     * @param isMaste 单独禁音对象 true为禁音
     */

    public abstract void setRemoteMute(int uid, boolean isMaste);

    /**
     * 设置是否显示在房间里面的方法
     *
     * @param openAVRoomActivity true开启
     */
    public abstract void setOpenAVRoomActivity(boolean openAVRoomActivity);

    /**
     * 设置是否显示在声音匹配活动的方法
     *
     * @param openVoiceMatchActivity true开启
     */
    public abstract void setOpenVoiceMatchActivity(boolean openVoiceMatchActivity);

    /**
     * 开启切换音频流
     */
    public abstract void changeAudioStream();

    /**
     * 设置是否开启原唱
     *
     * @param openOrin true为原唱
     */
    public abstract void setOpenOrin(boolean openOrin);

    /**
     * 是否在开着原唱状态
     *
     * @return true 为原唱
     */
    public abstract boolean isOpenOrigin();

    /**
     * Overload that takes the chat-room member instead of a numeric uid.
     */
    public abstract void setRemoteMute(ChatRoomMember mChatRoomMember, boolean mute);

    /**
     * 当前用户mute设置
     *
     * @param mute true表示静音 false表示开启声音
     */
    @SuppressLint("CheckResult")
    public abstract void setMute(boolean mute);

    /**
     * 设置自己静音并且保存当前自己的设置
     */
    public abstract void muteRoomAndSaveState();

    /**
     * 恢复自己到上一个设定
     */
    public abstract void resumeRoomFromSavedState(boolean mute, boolean remoteMute);

    /**
     * Overload with no arguments; the two-argument form takes the mute and remote-mute values
     * explicitly.
     */
    public abstract void resumeRoomFromSavedState();

    /**
     * 当前用户Role设置 主播或者观众
     *
     * @param role Constants中定义的值
     */
    public abstract void setRole(int role);

    /**
     * 当前对象mute设置
     *
     * @param mute true表示静音 false表示开启声音
     */
    public abstract void setRemoteMute(boolean mute);

    /**
     * 获取用户为本地时表ID
     */
    public abstract int getRemoteUid();

    /**
     * 当前用户麦位的声音reSet
     *
     * @param openVoice true 为打开
     */
    public abstract void setLive(boolean openVoice);

    public abstract void enableLocalAudio(boolean enable);

    /**
     * 排麦队列中该位置是否正在说话
     * @param position 上麦人的位置
     */

    public abstract boolean isQueueSpeaking(int position);

    /**
     * 是否是当前正在说话的人
     *
     * @param uid 当前用户的uid
     */
    public abstract boolean isSpeaking(int uid);

    /**
     * 开始播放mv
     *
     * @param mvUrl 媒体地址
     */
    public abstract void startMv(String mvUrl);

    /**
     * 是否正在播放
     *
     * @return true 正在播放
     */
    public abstract boolean isPlaying();

    /**
     * 调整当前的音频混音的音量
     */
    public abstract void adjustAudioMixingVolume(int volume);

    /**
     * 调整当前的录音信号音量
     */
    public abstract void adjustRecordingSignalVolume(int volume);

    /**
     * 调大伴音
     *
     * @param accompanyVoice
     */
    public abstract void setAccompanyVoice(double accompanyVoice);

    /**
     * 调大人声
     *
     * @param personVoice
     */
    public abstract void setPersonVoice(double personVoice);

    /**
     * 音乐开始播放的时间
     */
    public abstract long getPlayPos();

    /**
     * 获取整个音文件的总时长
     */
    public abstract long getPlayDuration();

    /**
     * 是否有伴奏
     */
    public abstract boolean hasAccompany();

    /**
     * 当前伴奏的音量
     */
    public abstract double getAccompanyVoice();

    /**
     * 播放或暂停
     */
    public abstract void playOrPause();

    /**
     * 当前人声的音量
     */
    public abstract double getPersonVoice();

    /**
     * 开始混音
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, int replace);

    /**
     * 获取当前混音的进度
     */
    public abstract long getAudioMixingCurrentPosition();

    /**
     * 暂停播放混音
     */
    public abstract int pauseAudioMixing();

    /**
     * 设置是否开启回声消除
     */
    public abstract void enableAec(boolean enable);

    /**
     * 停止混音
     */
    public abstract int stopAudioMixing();

    /**
     * 获取音频文件的时长
     */
    public abstract long getAudioMixingDuration();

    /**
     * 恢复当前的混音
     */
    public abstract int resumeAudioMixing();

    /**
     * 销毁
     */
    public abstract void stopPush();

    /**
     * 是否播放语音
     */
    public abstract boolean isPush();

    /**
     * 是否正在直播
     */
    public abstract boolean isLive();
}
