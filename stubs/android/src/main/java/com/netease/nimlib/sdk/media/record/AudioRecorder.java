package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Stand-in for the NIM SDK's voice recorder, on android.media.MediaRecorder; maxDuration in seconds. */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recorder != null) return;
        callback.onRecordReady();
        try {
            file = new File(context.getCacheDir(), System.currentTimeMillis() + (recordType == RecordType.AMR ? ".amr" : ".aac"));
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(recordType == RecordType.AMR ? MediaRecorder.OutputFormat.AMR_NB : MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(recordType == RecordType.AMR ? MediaRecorder.AudioEncoder.AMR_NB : MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            callback.onRecordStart(file, recordType);
            if (maxDuration > 0) {
                handler.postDelayed(() -> {
                    if (recorder != null) {
                        callback.onRecordReachedMaxTime(maxDuration * 1000);
                        completeRecord(false);
                    }
                }, maxDuration * 1000L);
            }
        } catch (Exception e) {
            stopRecorder();
            callback.onRecordFail();
        }
    }

    /** Ends the recording: cancel drops the file, otherwise it is handed to onRecordSuccess (or onRecordFail under one second). */
    public void completeRecord(boolean cancel) {
        if (recorder == null) return;
        long length = System.currentTimeMillis() - startTime;
        boolean stopped = stopRecorder();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (!stopped || length < 1000) {
            file.delete();
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(file, length, recordType);
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacksAndMessages(null);
        stopRecorder();
    }

    private boolean stopRecorder() {
        if (recorder == null) return false;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }
}
