/*
 * Reports whether external storage is usable by reading its state from Environment and its free
 * space from StatFs. isStorageAvailable combines the three checks. getAvailableSize returns 0 when
 * storage is not mounted, which also makes isStorageLow true.
 */
package app.file.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

import com.dratavan.xchat_android_library.utils.log.Logger;

/**
 * 功能作用：外部文件夹处理类
 */
public class StorageUtils {

    public static boolean isExternalStorageRemoved() {
        // Starts true so that a failure reading the state reports the storage as removed.
        boolean removed = true;
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_REMOVED)) {
                removed = true;
            } else {
                removed = false;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return removed;
    }

    public static boolean isExternalStorageUnmounted() {
        // Starts false so that a failure reading the state reports the storage as unmounted.
        boolean mounted = false;
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                mounted = true;
            } else {
                mounted = false;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return !mounted;
    }

    public static boolean isStorageLow() {
        // The limit is 102400 bytes, and a size of 0 from getAvailableSize counts as low.
        final long storageLowValue = 100 * 1024;// 当剩余空间小于100k的时候

        if (getAvailableSize() <= storageLowValue) {
            return true;
        }

        return false;
    }

    public static boolean isStorageAvailable() {
        if (isExternalStorageUnmounted() || isStorageLow() || isExternalStorageRemoved()) {
            return false;
        }
        return true;
    }

    public static long getAvailableSize() {

        if (isExternalStorageUnmounted()) {
            return 0;
        }

        File sdRoot = Environment.getExternalStorageDirectory();
        if (sdRoot == null || TextUtils.isEmpty(sdRoot.getPath())) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(sdRoot.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();// 返回空闲容量块数
            // Four blocks are held back from the free count. With 4096-byte blocks and 30 free,
            // this gives 26 × 4096 = 106496 bytes, just above the low mark.
            long sdMmcAvailSize = (availableBlocks - 4) * blockSize;
            return sdMmcAvailSize;
        } catch (Throwable e) {
            // Any StatFs failure reads as no free space.
            return 0;
        }
    }
}
