/*
 * Queues log records onto one background thread, which echoes them to logcat when debug is on and
 * passes formatted lines to the subclass's write. The target file is app.log in the external
 * cache's applog folder. init must run first: it sets the debug flag, filter and size limit, and
 * resolves the log path asynchronously, and records logged before that path is set are dropped. A
 * size check runs at startup and on every thousandth record, renaming app.log to app_copy.log once
 * it reaches the limit. The remaining methods build lists of log file locations.
 */
package com.dratavan.erban.log.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dratavan.erban.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BaseLogger {

    /**
     * Set on the executor thread by prepareLogDir and read by log on the caller's thread. It stays
     * empty until then.
     */
    String logFilePath;
    /**
     * Minimum level written to the file. Log.DEBUG lets both info (DEBUG) and error (ERROR)
     * records through.
     */
    private int level = Log.DEBUG;
    /**
     * One thread runs directory setup, every write and rolling in submission order, so writeCount
     * and the file are touched from that thread alone.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    int maxFileSize;
    private int writeCount = 0;
    
    private File logDir;
    private boolean debugEnabled;
    private BaseLogger.LogWriteFilter filter;

    /**
     * Runs on the executor, so it finishes before any write queued after it. If the external cache
     * dir is missing or applog cannot be created, logFilePath stays empty and log drops
     * everything. It also rolls an oversized app.log already present.
     */
    private void prepareLogDir(final Context context) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File externalDir = context.getExternalCacheDir();
                    if (externalDir != null) {
                        logDir = new File(externalDir, "applog");
                        if (logDir.exists() || logDir.mkdirs()) {
                            if (logDir.exists()) {
                                logFilePath = logDir.getPath() + File.separator + "app.log";
                            }
                        }
                    }
                    rollLogIfNeeded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the expected NIM SDK log location without checking that the file exists. The list is
     * empty when the external cache dir is unavailable.
     */
    public List<File> getNimLogFiles(Context context) {
        List<File> logs = new ArrayList<>();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return logs;
        }
        String path = cacheDir.getAbsolutePath() + "/nim/log";
        logs.add(new File(path, "nim_sdk.log"));
        return logs;
    }

    /**
     * Collects files in the external files root whose names start with zegoavlog. Any exception,
     * including a null directory, is logged, and the method returns whatever it gathered so far.
     */
    public List<File> getZegoLogFiles(Context context) {
        List<File> logs = new ArrayList<>();
        try {
            File destDir = context.getExternalFilesDir("");
            if (destDir.exists()) {
                for (File logFile : destDir.listFiles()) {
                    if (logFile.getName().startsWith("zegoavlog")) {
                        logs.add(logFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.errorDefaultTag("getZegoavLogFile-exception-" + e.toString());
        }
        return logs;
    }

    /**
     * Keeps at most one backup. An existing app_copy.log is deleted first, and if that delete
     * fails, rolling is skipped and app.log keeps growing. With the default limit, an app.log of
     * 10,485,760 bytes is renamed.
     */
    private void rollLogIfNeeded() {
        if (logDir != null && logDir.exists()) {
            File logFile = new File(logDir, "app.log");
            if (!logFile.exists()) {
                return;
            }
            // Checked only at startup and every 1000 records, so the file can pass maxFileSize
            // before it is rolled.
            if (logFile.length() >= maxFileSize) {
                File fileCopy = new File(logDir, "app_copy" + ".log");
                if (fileCopy.exists()) {
                    if (!fileCopy.delete()) {
                        return;
                    }
                }
                if (!logFile.renameTo(fileCopy)) {
                    logErrorInternal("rename failed");
                }
            }
        }
    }

    public static void logErrorInternal(String errorMessage) {
        Log.e("wanbanlog", errorMessage);
    }

    public void init(Context context, boolean singleEnv, int maxFileSize, LogWriteFilter filter) {
        debugEnabled = singleEnv;
        this.filter = filter;
        this.maxFileSize = maxFileSize;
        // Zero or a negative value selects 10 * 1024 * 1024 = 10,485,760 bytes. AppLog.init passes
        // 0.
        if (maxFileSize <= 0) {
            this.maxFileSize = 10 * 1024 * 1024;
        }
        prepareLogDir(context);
    }

    private void log(final int level, final String tag, final String msgStr, final Throwable throwable) {
        // Empty messages are ignored, as is everything logged before prepareLogDir has set the
        // path.
        if (TextUtils.isEmpty(logFilePath) || TextUtils.isEmpty(msgStr)) {
            return;
        }
        // Time and thread id are captured on the calling thread, so the record reflects when and
        // where it was logged rather than when the executor reached it.
        final long timeMillis = System.currentTimeMillis();
        final long tid = Thread.currentThread().getId();
        execute(new Runnable() {
            @Override
            public void run() {
                String timeString = LogFormatter.formatTime(timeMillis);
                if (debugEnabled) {
                    Log.println(level, tag, tid + "/" + msgStr + "\n" + Log.getStackTraceString(throwable));
                }
                writeCount++;
                // Counts every record, including ones the level check or filter then skips. On the
                // 1000th record, the counter resets and a size check runs before this record is
                // written.
                if (writeCount >= 1000) {
                    writeCount = 0;
                    rollLogIfNeeded();
                }
                // A filter returning false stops only the file write; the logcat echo above has
                // already happened.
                if (BaseLogger.this.level <= level) { // 设置是否写日志文件
                    if (filter == null || filter.checkValidBeforeWrite()) {
                        write(LogFormatter.formatLogLine(tag, timeString, msgStr, throwable));
                    }
                }
            }
        });
    }

    /**
     * Subclasses receive one fully formatted line, already ending in CRLF, on the executor thread.
     */
    abstract void write(String line);

    public void error(String tag, String message) {
        errorWithThrowable(tag, message, null);
    }

    public void errorWithThrowable(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    private void execute(Runnable r) {
        executor.execute(r);
    }

    /**
     * Lists everything in applog, which includes app_copy.log once a roll has happened.
     */
    public List<File> getAppLogFiles(Context context) {
        List<File> logs = new ArrayList<>();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return logs;
        }
        String path = cacheDir.getAbsolutePath() + File.separator + "applog";
        File destDir = new File(path);
        if (destDir.exists()) {
            File[] files = destDir.listFiles();
            if (files != null) {
                logs.addAll(Arrays.asList(files));
            }
        }
        return logs;
    }

    public void info(String tag, String message) {
        infoWithThrowable(tag, message, null);
    }

    public void infoWithThrowable(String tag, String message, Throwable throwable) {
        log(Log.DEBUG, tag, message, throwable);
    }

    /**
     * Paths are built from the external storage root and the package name, and both files are
     * returned whether or not they exist.
     */
    public List<File> getRtcLogFiles(Context context) {
        String dir = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/log";
        List<File> files = new ArrayList<>();
        files.add(new File(dir, "agora-rtc.log"));
        files.add(new File(dir, "WJSDK__1.log"));
        return files;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public interface LogWriteFilter {

        boolean checkValidBeforeWrite();
    }
}
