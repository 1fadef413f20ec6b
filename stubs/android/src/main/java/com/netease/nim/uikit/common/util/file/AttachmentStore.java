package com.netease.nim.uikit.common.util.file;

import java.io.File;

/** Stand-in for the NIM UIKit's attachment file helper. */
public class AttachmentStore {
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
