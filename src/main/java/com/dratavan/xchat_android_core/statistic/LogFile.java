/*
 * Manages dated log files in the app log directory from BasicConfig. writeLog writes text to the
 * file named from the current date string, creating that file first if it is absent.
 * deleteLogFiles sorts the directory newest first and keeps only the seven most recently modified
 * entries. zipLogFiles prunes first, then archives the whole directory into a dated zip and
 * returns ZipUtil's result.
 */
package com.dratavan.xchat_android_core.statistic;

import androidx.annotation.Keep;

import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.FileWriteUtil;
import com.dratavan.xchat_android_library.utils.ZipUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@Keep
final class LogFile {
    private static final String PREFIXION = "erban-";
    private static final String ZIP_PREFIXION = "erban-android-log";
    private static final String SUFFIX_ZIP = ".zip";
    private static final String SUFFIX = ".log";

    /**
     * Number of newest files that deleteLogFiles keeps; it is also the first sorted index to be
     * deleted.
     */
    private static final int MAX_LOG_FILE = 7;

    static void writeLog(String log) throws IOException {
        FileWriteUtil.writeText(getLogFile(), log);
    }

    /**
     * Lists every entry in the log directory, newest first, not only .log files; returns null when
     * the directory is missing or not a directory.
     */
    static File[] sortLogFileByLastModified() {
        File file = BasicConfig.INSTANCE.getAppLogDir();
        File[] files = null;
        if (file != null && file.isDirectory() && file.exists()) {
            files = file.listFiles();
            Arrays.sort(files, new LogFileComparator());
        }
        return files;
    }

    /**
     * 如果日志文件数量大于7个则删除较旧的日志文件
     *
     * @return 是否删除日志文件成功
     */
    static boolean deleteLogFiles() {
        // Deletes every file beyond the seven newest. For example, with ten files indexes 7 to 9
        // go. Returns false with seven or fewer files.
        File[] files = sortLogFileByLastModified();
        boolean deleted = false;
        if (files != null && files.length > MAX_LOG_FILE) {
            deleted = true;
            for (int i = 0; i < files.length; i++) {
                // Same as i >= MAX_LOG_FILE, because after sorting the seven newest files sit at
                // indexes 0 to 6.
                if (i > MAX_LOG_FILE - 1) {
                    File file = files[i];
                    if (file.exists()) {
                        boolean result = file.delete();
                        if (result) {
                            FixedTagLog.log("删除多余7个日志记录文件成功：" + file.getAbsolutePath());
                        }
                        // One failed delete makes the result false, but the loop still tries to
                        // delete the remaining files.
                        deleted &= result;
                    }
                }
            }
        }
        return deleted;
    }

    /**
     * A failed createNewFile is only logged and the File is returned anyway; createNewFile itself
     * can throw IOException, for example when the directory is missing.
     */
    private static File getLogFile() throws IOException {
        File file = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!file.exists()) {
            boolean isCreate = file.createNewFile();
            FixedTagLog.log("创建日志文件:" + file.getAbsolutePath() + (isCreate ? "成功" : "失败"));
        }

        return file;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + DateFormatUtil.getDateString() + SUFFIX_ZIP;
    }

    /**
     * One file per date string, so every write made while the date string is unchanged lands in
     * the same file.
     */
    private static String getLogStrFile() {
        return PREFIXION + DateFormatUtil.getDateString() + SUFFIX;
    }

    /**
     * Orders files by descending lastModified. Equal times compare as 0, and since Arrays.sort on
     * objects is stable, such files keep their listing order.
     */
    private static class LogFileComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    static String zipLogFiles() {
        // Prunes surplus files first so they are left out of the archive.
        deleteLogFiles();
        File zipFile = FileUtil.getFile(BasicConfig.INSTANCE.getAppContext(), getLogZipStrFile());
        return ZipUtil.zip(BasicConfig.INSTANCE.getAppLogDir().getAbsolutePath(), zipFile.getAbsolutePath());
    }
}
