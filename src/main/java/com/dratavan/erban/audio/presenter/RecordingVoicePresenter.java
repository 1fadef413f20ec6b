/*
 * Drives voice recording through a three-state value that only setState changes: the centre button
 * moves 0 to 1 and starts the recorder, the recorder's callback moves 1 to 2 on success or back to
 * 0 on failure or cancel, and in state 2 the centre button uploads and saves. setState keeps the
 * view in step, playback of the take is toggled separately, and the pause and destroy hooks stop
 * playback and recording. init must run before the centre button is used, because that path calls
 * audioManager without a null check.
 */
package com.dratavan.erban.audio.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.audio.view.VoiceCardView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

/**
 * 录制声音：按卡片上的台本录一段（最长 60 秒），可试听、重录，完成后上传并保存为我的声音。
 * 状态 0 未录，1 录音中，2 已录好（与界面的 onCardSelected 对应）。
 */
public class RecordingVoicePresenter extends BaseMvpPresenter<VoiceCardView> {
    /**
     * Number of voice cards asked for in the single request loadVoiceCards makes.
     */
    private static final int PAGE_SIZE = 10;

    private int recordState = 0;
    /**
     * Set only by onRecordSuccess and cleared only by onLeftIconClick together with the move to 0,
     * so it is non-null whenever the state is 2.
     */
    private File recordedFile;
    /**
     * Length of the take in whole seconds, as sent to the server and returned as AUDIO_DURA.
     */
    private int recordDuration;
    private AudioPlayAndRecordManager audioManager;

    private final IAudioRecordCallback recordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            recordedFile = audioFile;
            // audioLength is treated as milliseconds and rounded to the nearest second: 12,600
            // gives 12.6, which rounds to 13.
            recordDuration = (int) Math.round(audioLength / 1000.0);
            setState(2);
            if (getMvpView() != null) {
                getMvpView().removeVoiceCard(recordDuration);
            }
        }

        @Override
        public void onRecordFail() {
            ToastUtils.show("录制失败,录音时间过短");
            setState(0);
        }

        @Override
        public void onRecordCancel() {
            setState(0);
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
        }
    };

    public void init() {
        audioManager = AudioPlayAndRecordManager.getInstance();
    }

    @SuppressLint("CheckResult")
    public void loadVoiceCards() {
        // Requests the current user's cards with a null second argument and PAGE_SIZE; the
        // subscription ends when the presenter is destroyed, and a failure is shown as a toast of
        // its message.
        AudioModel.get().getVoiceCardInfoList(AuthModel.get().getCurrentUid(), null, PAGE_SIZE)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((cards, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        ToastUtils.show(throwable.getMessage());
                    } else {
                        getMvpView().showVoiceCards(cards);
                    }
                });
    }

    private void setState(int state) {
        // The state is stored even when no view is attached, so later clicks still follow it.
        recordState = state;
        if (getMvpView() == null) {
            return;
        }
        // Leaving recording (to 0 or 2) hides the wave and refreshes the view; entering 1 only
        // reports the new state.
        if (state != 1) {
            getMvpView().hideVoiceWave();
            getMvpView().onRefresh();
        }
        getMvpView().onCardSelected(state);
    }

    /**
     * 中间按钮：未录时开始录音（在房间里时先问是否关闭房间），录音中时停止，录好后上传保存。
     */
    public void onCenterIconClick() {
        if (recordState == 0) {
            // While the user is in a room, recording is refused and the state stays 0.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                getMvpView().showMatchFailed();
                return;
            }
            setState(1);
            getMvpView().onCardsEmpty();
            getMvpView().showMatchDialog();
            // The recorder is obtained with recordCallback before starting, so its results reach
            // the callback that moves the state on.
            audioManager.getAudioRecorder(BasicConfig.INSTANCE.getAppContext(), recordCallback);
            audioManager.startRecord();
        } else if (recordState == 1) {
            // Stopping does not change the state here; it changes only when a recordCallback
            // method runs.
            stopRecording();
        } else if (recordState == 2) {
            saveVoice();
        }
    }

    public void stopRecording() {
        if (recordState == 1) {
            audioManager.stopRecord(false);
        }
    }

    /**
     * 左边按钮：重录
     */
    public void onLeftIconClick() {
        stopPlaying();
        recordedFile = null;
        setState(0);
    }

    /**
     * 右边按钮：试听 / 暂停
     */
    public void onRightIconClick() {
        if (recordedFile == null) {
            return;
        }
        // Works as a toggle: a tap while playing stops instead of restarting.
        if (AudioPlayer2.getInstance().isPlaying()) {
            stopPlaying();
            return;
        }
        // The view shows playback as active until the player reports completion or an error.
        getMvpView().setMatchingState(true);
        AudioPlayer2.getInstance().play(recordedFile.getPath(), new PlayerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onPlaying(long currentTime) {
            }

            @Override
            public void onError(String error) {
                if (getMvpView() != null) getMvpView().setMatchingState(false);
            }

            @Override
            public void onCompletion() {
                if (getMvpView() != null) getMvpView().setMatchingState(false);
            }
        });
    }

    private void stopPlaying() {
        if (AudioPlayer2.getInstance().isPlaying()) {
            AudioPlayer2.getInstance().stop();
        }
        if (getMvpView() != null) {
            getMvpView().setMatchingState(false);
        }
    }

    /**
     * 上传录音，再保存为声音（替换 voice_id 那一条，台本为当前卡片）；结果带着 AUDIO_FILE / AUDIO_DURA 返回
     */
    @SuppressLint("CheckResult")
    private void saveVoice() {
        stopPlaying();
        getMvpView().showLoadingView();
        long uid = AuthModel.get().getCurrentUid();
        Long voiceId = getMvpView().getTargetUid();
        Long piaId = getMvpView().getCurrentUid();
        // The uploaded url is carried past the save by mapping the save result back to it, so the
        // subscriber receives the url; the last save argument is fixed at 0.
        FileModel.get().uploadFile(recordedFile.getAbsolutePath())
                .flatMap(url -> AudioModel.get().saveVoice(uid, url, recordDuration, voiceId, piaId, 0)
                        .map(result -> url))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((url, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    getMvpView().hideLoadingView();
                    if (throwable != null) {
                        ToastUtils.show(throwable.getMessage());
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("AUDIO_FILE", url);
                    // AUDIO_DURA is the rounded seconds from the recorder, not a value from the
                    // server.
                    intent.putExtra("AUDIO_DURA", recordDuration);
                    getMvpView().handleIntent(intent);
                });
    }

    /**
     * 录好未保存时先确认，否则直接返回
     */
    public void onBackClick() {
        if (recordState == 2) {
            getMvpView().startMatch();
        } else {
            getMvpView().handleIntent(null);
        }
    }

    public void onViewPause() {
        stopPlaying();
        if (recordState == 1) {
            // A recording in progress is stopped with true here, unlike the false used by
            // stopRecording.
            audioManager.stopRecord(true);
        }
    }

    public void onViewDestroy() {
        stopPlaying();
        // audioManager is still null if init never ran.
        if (audioManager != null) {
            audioManager.release();
        }
    }
}
