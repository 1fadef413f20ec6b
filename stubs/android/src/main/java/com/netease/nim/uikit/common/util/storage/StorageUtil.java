package com.netease.nim.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/** Stand-in for the NIM UIKit's file locations; NimUIKit.init sets the root (the app's cache directory). */
public class StorageUtil {
    private static File root;

    public static void init(Context context) {
        root = context.getCacheDir();
    }

    /** A path to write fileName in the folder of the type; the folder is created. */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(root, "nim/" + type.folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
