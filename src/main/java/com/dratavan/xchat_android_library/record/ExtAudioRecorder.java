/*
 * Records microphone audio to the path given in setOutputFile, and each method picks its branch
 * from config.isUncompressed(). For uncompressed configs, prepare opens an AudioRecord and writes
 * a zero-length WAV header. start then runs a background thread that appends each read buffer to
 * the file and counts the bytes, and stop ends that thread and rewrites the header with the count.
 * Otherwise MediaRecorder writes an MPEG-4 AAC file itself. Failures are logged rather than
 * thrown, so callers get no error back from these methods.
 */
package com.dratavan.xchat_android_library.record;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from the microphone to a file. Uncompressed configs record 16-bit PCM with
 * AudioRecord into a WAV file (the header is completed on stop); compressed ones use MediaRecorder
 * with AAC. Use: setOutputFile, prepare, start, stop, release.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";

    private final RecordConfig config;
    private String outputFile;

    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private RandomAccessFile wavFile;
    private Thread recordThread;
    /**
     * Cleared by stop on the caller's thread and read by the record thread on each loop; volatile
     * so the loop sees the change.
     */
    private volatile boolean recording;
    private int bufferSize;
    /**
     * Bytes of samples written after the header; only the record thread adds to it, and stop reads
     * it after joining that thread.
     */
    private int payloadSize;

    public ExtAudioRecorder(RecordConfig config) {
        this.config = config;
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    @SuppressLint("MissingPermission")
    public void prepare() {
        try {
            if (config.isUncompressed()) {
                // The smallest buffer the device accepts for this rate, channel layout and format;
                // it is also the size of each read in the record thread.
                bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat(), bufferSize);
                wavFile = new RandomAccessFile(outputFile, "rw");
                // Truncates any earlier file at the path so old data does not trail the new
                // samples.
                wavFile.setLength(0);
                // A placeholder header with size 0 reserves the first 44 bytes; the record thread
                // then appends after it.
                writeWavHeader(wavFile, config.getSampleRate(), 0);
                payloadSize = 0;
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioSamplingRate(config.getSampleRate());
                mediaRecorder.setOutputFile(outputFile);
                mediaRecorder.prepare();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare failed", e);
        }
    }

    public void start() {
        if (config.isUncompressed()) {
            // Returns quietly when prepare failed or the device did not initialise the recorder.
            if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED || wavFile == null) {
                return;
            }
            audioRecord.startRecording();
            recording = true;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[bufferSize];
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            try {
                                wavFile.write(buffer, 0, read);
                                payloadSize += read;
                            } catch (IOException e) {
                                Log.e(TAG, "write failed", e);
                                recording = false;
                            }
                        }
                    }
                }
            }, TAG);
            recordThread.start();
        } else if (mediaRecorder != null) {
            try {
                mediaRecorder.start();
            } catch (RuntimeException e) {
                Log.e(TAG, "start failed", e);
            }
        }
    }

    public void stop() {
        if (config.isUncompressed()) {
            recording = false;
            if (recordThread != null) {
                try {
                    // Waiting for the thread means no write is in progress when the header is
                    // rewritten, and payloadSize is final.
                    recordThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                recordThread = null;
            }
            if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            if (wavFile != null) {
                try {
                    writeWavHeader(wavFile, config.getSampleRate(), payloadSize);
                    wavFile.close();
                } catch (IOException e) {
                    Log.e(TAG, "closing the file failed", e);
                }
                wavFile = null;
            }
        } else if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
        }
    }

    public void release() {
        // Finishes the WAV file first when stop was not called, so the header still gets the real
        // size.
        if (recording || wavFile != null) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Writes the 44-byte header of a mono 16-bit PCM WAV file with payloadSize bytes of samples at
     * the start of the file.
     */
    private static void writeWavHeader(RandomAccessFile file, int sampleRate, int payloadSize) throws IOException {
        int channels = 1;
        int bitsPerSample = 16;
        // Bytes per second: at 44100 Hz, one channel and 16 bits this is 44100 * 1 * 16 / 8 =
        // 88200.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        file.seek(0);
        file.writeBytes("RIFF");
        // RandomAccessFile writes big-endian and WAV fields are little-endian, hence reverseBytes.
        // The RIFF size counts the file after its first 8 bytes: 36 header bytes plus the samples,
        // so 88200 bytes of samples give 88236.
        file.writeInt(Integer.reverseBytes(36 + payloadSize));
        file.writeBytes("WAVE");
        file.writeBytes("fmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) channels));
        file.writeInt(Integer.reverseBytes(sampleRate));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        file.writeShort(Short.reverseBytes((short) bitsPerSample));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(payloadSize));
        // Moves back to the end so later writes append samples after the header instead of
        // overwriting it.
        file.seek(file.length());
    }
}
