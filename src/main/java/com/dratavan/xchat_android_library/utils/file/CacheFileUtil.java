package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public final class CacheFileUtil {

    private CacheFileUtil() {
    }

    /**
     * A file with this name in the app's cache directory, as {@link FileUtil#getFile}.
     */
    public static File getFile(Context context, String fileName) {
        return FileUtil.getFile(context, fileName);
    }
}
