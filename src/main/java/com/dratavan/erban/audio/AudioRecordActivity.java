/*
 * Records a voice clip while a button is held, lets the user play it back, and uploads it. The
 * uploaded URL and duration are saved to the user's profile and returned to the caller.
 * recordState drives the screen: 0 is idle, 1 is recording and 2 is recorded. Recorder callbacks
 * move between these states, and updateRecordUi shows the matching controls. A chronometer tick
 * listener stops recording after about ten seconds. Saving runs uploadFile, then
 * requestUpdateUserInfo, then finishWithResult, which returns AUDIO_FILE and AUDIO_DURA.
 */
package com.dratavan.erban.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.CallOverlayBinding;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 录制音频
 */
@ContentLayout(R.layout.activity_audiorecord)
public class AudioRecordActivity extends BaseBindingActivity<CallOverlayBinding> {

    /**
     * Set only by onRecordSuccess; saving and try-listen both do nothing while it is null.
     */
    private File recordedFile;
    private AudioRecorder audioRecorder;
    /**
     * URL from the upload, returned to the caller as AUDIO_FILE.
     */
    private String audioPath;
    /**
     * Length in whole seconds, rounded from the recorder's milliseconds and returned as
     * AUDIO_DURA.
     */
    private int recordDuration;
    //默认
    private int recordState = 0;
    private AudioPlayAndRecordManager audioManager;
    private AudioPlayer audioPlayer;

    /**
     * Recorder callbacks that move recordState: cancel and fail go back to idle, success goes to
     * recorded.
     */
    IAudioRecordCallback recordCallback = new IAudioRecordCallback() {

        @Override
        public void onRecordCancel() {
            Log.d("AudioRecordActivity", "onRecordCancel");
            recordState = 0;
            updateRecordUi(recordState);
        }

        @Override
        public void onRecordFail() {
            Log.d("AudioRecordActivity", "onRecordFail");
            // Failure resets to idle so the record button can be pressed again.
            toast("录制失败,录音时间过短");
            recordState = 0;
            updateRecordUi(recordState);
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            // Only shows a toast; recordState is not changed here.
            Log.d("AudioRecordActivity", "onRecordReachedMaxTime");
            int second = (int) Math.round(maxTime / 1000.0);
            toast("录音时间过长");
        }

        @Override
        public void onRecordReady() {
            Log.d("AudioRecordActivity", "onRecordReady");
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            Log.d("AudioRecordActivity", "onRecordStart : " + audioFile.getPath() + "type: " + recordType.name());
        }

        @Override
        public void onRecordSuccess(File audioFile, long i, RecordType recordType) {
            // Math.round on milliseconds over 1000.0: 2499 ms gives 2 and 2500 ms gives 3.
            recordDuration = (int) Math.round(i / 1000.0);
            Log.d("AudioRecordActivity", "onRecordSuccess : " + audioFile.getPath() + "lenth  ：" + recordDuration + "type : " + recordType.name());
            toast("录制完成");
            recordedFile = audioFile;
            recordState = 2;
            updateRecordUi(recordState);
        }
    };

    /**
     * Keeps the try-listen icon in step with the player: pause icon while prepared or playing,
     * listen icon on completion, interrupt or error.
     */
    OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            Log.d("AudioRecordActivity", "onPrepared");
            mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen_pause);
        }

        @Override
        public void onCompletion() {
            Log.d("AudioRecordActivity", "onCompletion");
            mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen);

        }

        @Override
        public void onInterrupt() {
            Log.d("AudioRecordActivity", "onInterrupt");
            mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen);
        }

        @Override
        public void onError(String s) {
            Log.d("AudioRecordActivity", "onError :" + s);
            mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen);
        }

        @Override
        public void onPlaying(long l) {
            Log.d("AudioRecordActivity", "onPlaying :" + l);
            mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen_pause);
        }
    };

    /**
     * Resets the UI, closes the progress dialog shown by save, and returns the uploaded URL and
     * duration with RESULT_OK.
     */
    private void finishWithResult() {
        recordState = 0;
        updateRecordUi(recordState);
        getDialogManager().dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("AUDIO_FILE", audioPath);
        intent.putExtra("AUDIO_DURA", recordDuration);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindClickListeners() {
        mBinding.layout.setOnClickListener(this);
        mBinding.imageFifth.setOnClickListener(this);
        mBinding.imageFourth.setOnClickListener(this);
        mBinding.imageThird.setOnClickListener(this);
        // Returning true on ACTION_DOWN consumes the gesture, so ACTION_UP reaches this listener
        // and stops the recording.
        mBinding.imageSecond.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        // While a room is open, recording does not start; the user is asked to
                        // leave the room instead.
                        getDialogManager().showOkCancelDialog("当前正在房间无法录音，是否关闭房间？", true, new ExitRoomListener(this));
                    } else {
                        startRecording();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    audioManager.stopRecord(false);
                    return true;
                default:
                    return false;
            }
        });
        mBinding.imageFirst.setOnClickListener(v -> finish());
    }

    private void startRecording() {
        // State 2 does nothing here, so a finished clip must be discarded with retry before a new
        // recording can start.
        if (recordState == 1) {
            toast("已经在录音...");
        } else if (recordState == 0) {
            recordState = 1;
            updateRecordUi(recordState);
            startChronometer();
            // The recorder is kept so that retry can destroy it.
            audioRecorder = audioManager.getAudioRecorder(this, recordCallback);
            audioManager.startRecord();
        }
    }

    /**
     * Any value other than 0, 1 or 2 leaves the views unchanged. Only state 2 stops the timer.
     */
    private void updateRecordUi(int recordState) {
        if (recordState == 0) {
            mBinding.imageSecond.setImageResource(R.drawable.icon_record);
            mBinding.imageSecond.setVisibility(View.VISIBLE);
            mBinding.imageThird.setVisibility(View.GONE);
            mBinding.textSecond.setVisibility(View.VISIBLE);
            mBinding.textSecond.setText("长按录音");
            mBinding.timer.setVisibility(View.INVISIBLE);
            mBinding.imageFourth.setVisibility(View.GONE);
            mBinding.imageFifth.setVisibility(View.GONE);
        } else if (recordState == 1) {
            mBinding.imageSecond.setImageResource(R.drawable.icon_recording);
            mBinding.imageSecond.setVisibility(View.VISIBLE);
            mBinding.imageThird.setVisibility(View.GONE);
            mBinding.textSecond.setVisibility(View.VISIBLE);
            mBinding.textSecond.setText("录制中");
            mBinding.timer.setVisibility(View.VISIBLE);
            mBinding.imageFourth.setVisibility(View.GONE);
            mBinding.imageFifth.setVisibility(View.GONE);
        } else if (recordState == 2) {
            mBinding.imageSecond.setVisibility(View.GONE);
            mBinding.imageThird.setVisibility(View.VISIBLE);
            mBinding.textSecond.setVisibility(View.INVISIBLE);
            mBinding.imageFourth.setVisibility(View.VISIBLE);
            mBinding.timer.setVisibility(View.INVISIBLE);
            mBinding.timer.stop();
            mBinding.imageFifth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resetting elapsedSeconds to -1 makes the first tick seed the count from the base, which is
     * set to 0 just below.
     */
    private void startChronometer() {
        mBinding.timer.setVisibility(View.VISIBLE);
        mBinding.timer.setFormat("");
        elapsedSeconds = -1;
        mBinding.timer.setOnChronometerTickListener(tickListener);
        mBinding.timer.setBase(0);
        mBinding.timer.start();
    }

    /**
     * -1 means no tick has happened since startChronometer.
     */
    long elapsedSeconds = -1;

    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Counts up once per tick. The first tick gives 0 and shows "00:00", the eighth shows
            // "00:07", and the eleventh shows "00:10". The twelfth tick makes it 11 and stops the
            // recording instead of updating the text.
            if (elapsedSeconds == -1) {
                elapsedSeconds = chronometer.getBase();
            } else {
                elapsedSeconds += 1;
            }
            if (elapsedSeconds > 10) {
                audioManager.stopRecord(false);
            } else {
                chronometer.setText(elapsedSeconds < 10 ? "00:0" + elapsedSeconds : "00:" + elapsedSeconds);
            }
        }
    };

    /**
     * Stores the URL with the duration as the user's voice. Only a successful profile update
     * finishes the screen; an error shows its message and keeps the screen open.
     */
    private void onUpload(String url) {
        audioPath = url;
        Log.i("result_url", "upload success:" + audioPath);
        UserInfo param = new UserInfo();
        param.setUid(AuthModel.get().getCurrentUid());
        param.setUserVoice(audioPath);
        param.setVoiceDura(recordDuration);
        UserModel.get().requestUpdateUserInfo(param).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                finishWithResult();
            }

            @Override
            public void onError(Throwable e) {
                showUploadError(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is added to the activity's composite so it can be disposed with
                // the activity.
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * Closes the progress dialog opened by save so the user can try again.
     */
    private void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    private void showUploadError(String message) {
        toast(message);
        getDialogManager().dismissDialog();
    }

    @Override
    protected void init() {
        // One player is taken from the shared manager with playListener attached and reused for
        // every playback.
        audioManager = AudioPlayAndRecordManager.getInstance();
        audioPlayer = audioManager.getAudioPlayer(null, playListener);
        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing happens until a recording has succeeded. The upload is bound to the activity
            // lifecycle, and its result goes to onUpload or onUploadFail.
            case R.id.iv_record_save:
                if (recordedFile != null) {
                    Log.i("result_url", "upload before:" + recordedFile.getAbsolutePath());
                    getDialogManager().showProgressDialog(this, "请稍后...");
                    FileModel.get().uploadFile(recordedFile.getAbsolutePath()).compose(bindToLifecycle()).subscribe((url, throwable) -> {
                        if (throwable != null) {
                            onUploadFail();
                        } else {
                            onUpload(url);
                        }
                    });
                }
                break;
            case R.id.iv_try_listen:
                // Toggles playback: starts the recorded file if it still exists on disk, otherwise
                // stops the current playback.
                if (!audioManager.isPlaying()) {
                    if (recordedFile != null && recordedFile.exists()) {
                        LogUtils.debug("AudioRecordActivity", "play audioFilePath: " + recordedFile.getPath());
                        audioPlayer.setDataSource(recordedFile.getPath());
                        audioManager.play();
                        mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen_pause);
                    }
                } else {
                    audioManager.stopPlay();
                    mBinding.imageFifth.setImageResource(R.drawable.icon_try_listen);
                }
                break;
            case R.id.iv_retry_record:
                // Back to idle so startRecording accepts a new press; the old recorder is
                // destroyed and a new one is created on the next start.
                recordState = 0;
                updateRecordUi(recordState);
                if (audioRecorder != null) {
                    audioRecorder.destroyAudioRecorder();
                    audioRecorder = null;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the listener detached before the shared manager is released and
        // super runs.
        if (audioManager.isPlaying()) {
            audioManager.stopPlay();
        }
        if (playListener != null) {
            playListener = null;
        }
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
        }
        if (audioManager != null) {
            audioManager.release();
        }
        super.onDestroy();
    }
}
