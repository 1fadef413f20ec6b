/*
 * A singleton that gives two local folders: a public pictures folder named after the package, for
 * saved images, and a dynamic folder in the app cache, for compressed post images. Both take the
 * application context from BasicConfig and create the folder when first asked.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.os.Environment;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;

/**
 * 应用用到的本地目录
 */
public class DirectoryHelper {

    private static final String DYNAMIC_DIR_NAME = "dynamic";

    private static final DirectoryHelper INSTANCE = new DirectoryHelper();

    public static DirectoryHelper get() {
        return INSTANCE;
    }

    private DirectoryHelper() {
    }

    /**
     * 保存图片的相册目录（系统图片目录下以包名命名），建不出来时为 null
     */
    public File getAppAlubmDir() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        // If mkdirs fails, for example without storage access, the method returns null, so callers
        // check before writing.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 发动态时压缩图片用的目录
     */
    public String getDynamicDir() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        File base = context.getExternalCacheDir();
        // The external cache dir is null when shared storage is unavailable, so the internal cache
        // dir is used instead.
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, DYNAMIC_DIR_NAME);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not the folder
            // now exists.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
